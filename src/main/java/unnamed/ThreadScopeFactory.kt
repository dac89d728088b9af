/*
 * Creates a scope bound to the thread that calls it.
 */
package unnamed

object ThreadScopeFactory {
    fun newCurrentThreadScope(): ThreadScope = ThreadBoundScope(Thread.currentThread())
}
