package app.state

/**
 *
 * Base type of a result that may either be a success or some kind
 * of failure.
 *
 */
open class ResultBase<out Data>
