package app.sticker.api

import retrofit2.Response

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
</T> */
@Suppress("unused") // T is used in extending classes
sealed class ApiResponse<T> {
    companion object {
        fun <T> fromError(error: Throwable) = ApiErrorResponse<T>(error.message ?: "unknown error")

        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            // When isSuccessful is false, the error body text is used, then message(), then
            // "unknown error". Otherwise a null body or code() of 204 gives EmptyResponse.
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) {
                    EmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                var msg = response.errorBody()?.string()
                if (msg.isNullOrEmpty()) {
                    msg = response.message()
                }
                ApiErrorResponse(msg ?: "unknown error")
            }
        }
    }
}
