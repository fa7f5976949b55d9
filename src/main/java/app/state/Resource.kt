package app.state

/**
 * Represents the state of data retrieval.
 */
sealed class Resource<out Data>: ResultBase<Data>() {

    companion object factory {
        fun <Data> success(value: Data) = Success(value)
        fun failure(exception: Throwable) = Failure(exception)
        /**
         * Returns the one shared Loading; the constructor stays public, so other Loading instances
         * can exist and checks should use a type test.
         */
        fun loading() = Loading.instance
    }

    /**
     * The container for successful result.
     */
    class Success<Data>(val value: Data): Resource<Data>()

    /**
     * The container for failure result.
     */
    class Failure(val exception: Throwable): Resource<Nothing>()

    /**
     * The container for representing the data query status.
     */
    class Loading : Resource<Nothing>() {
        companion object {
            val instance = Loading()
        }
    }

    override fun toString(): String {
        // Exhaustive over the sealed subclasses, so a new subclass won't compile until it gets a
        // branch here.
        return when(this) {
            is Success -> "success:${value}."
            is Failure -> "failure:${exception}."
            is Loading -> "loading."
        }
    }
}
