package app.sticker.api

/**
 * Carries no body. Returned for a null body or b() of 204.
 */
class EmptyResponse<T> : ApiResponse<T>()
