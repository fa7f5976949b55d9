/*
 * Failed-request result that carries only a message string.
 */
package app.sticker.api

data class ApiErrorResponse<T>(val message: String) : ApiResponse<T>()
