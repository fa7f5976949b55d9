package app.analytics2

/**
 * requestId is declared in the body, so equals, hashCode and copy ignore it.
 */
data class Event(
    val id: Int = 0,
    val name: String,
    val params: Map<String, Any?>,
    val timestamp: Long = System.currentTimeMillis()
) {
    var requestId: String? = null
}
