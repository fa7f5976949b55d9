package app.sticker.api

/**
 * Carries no body. Returned for a null body or code() of 204.
 */
class EmptyResponse<T> : ApiResponse<T>()
