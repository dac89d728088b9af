/*
 * A Unit coroutine that sends uncaught exceptions to the context's handler and reports them as
 * handled.
 */
package unnamed

import kotlin.Unit
import kotlin.coroutines.CoroutineContext

open class CoroutineExceptionChannel(context: CoroutineContext, active: Boolean) :
    CoroutineBase<Unit>(context, active) {
    override fun handleException(e: Throwable): Boolean {
        CoroutineExceptions.handleCoroutineException(context, e)
        return true
    }
}
