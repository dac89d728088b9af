/*
 * Sends each progress update (current, total) to every registered handler in collection order. The
 * object is itself a (Long, Long) -> Unit, so it can be passed anywhere such a callback is
 * expected.
 */
package unnamed

data class ProgressHandlers(private val handlers: MutableCollection<(current: Long, total: Long) -> Unit> = mutableListOf()) :
    (Long, Long) -> Unit {
    fun hasNoHandlers(): Boolean = handlers.isEmpty()

    fun dispatch(current: Long, total: Long) {
        // An exception thrown by one handler stops dispatch to the handlers after it.
        handlers.forEach { it(current, total) }
    }

    override fun invoke(current: Long, total: Long) = dispatch(current, total)

    fun addHandler(handler: (current: Long, total: Long) -> Unit) {
        handlers.add(handler)
    }

    override fun toString(): String = "Progress(handlers=$handlers)"
}
