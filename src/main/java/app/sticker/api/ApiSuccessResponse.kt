/*
 * Successful-request result that holds the decoded response body.
 */
package app.sticker.api

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
