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
            // When e() is false, the error body text is used, then f(), then "unknown error".
            // Otherwise a null body or b() of 204 gives EmptyResponse.
            return if (response.e()) {
                val body = response.a()
                if (body == null || response.b() == 204) {
                    EmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                var msg = response.d()?.string()
                if (msg.isNullOrEmpty()) {
                    msg = response.f()
                }
                ApiErrorResponse(msg ?: "unknown error")
            }
        }
    }
}
