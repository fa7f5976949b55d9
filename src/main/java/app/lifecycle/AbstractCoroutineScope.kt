/*
 * Declares an abstract scope type; each subclass must provide the coroutineContext.
 */
package app.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class AbstractCoroutineScope : CoroutineScope
