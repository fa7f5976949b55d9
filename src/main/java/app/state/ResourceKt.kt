package app.state

/**
 * Returns `true` if the receiver is a [Resource.Loading]; `false`, otherwise.
 */
inline val Resource<*>.isLoading: Boolean get() {
    // A type check, so any Loading instance counts, not only the shared one.
    return this is Resource.Loading
}
