/*
 * Resumes a continuation directly on the calling thread, with the continuation's thread context in
 * place for that call.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class UndispatchedCoroutine<in T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : DispatchedTask<T>(context, uCont) {

    override fun resumeUndispatched(state: Any?) {
        val result = unwrapResult(state, continuation)
        val context = continuation.context
        val oldState = ThreadContext.updateThreadContext(context, null)
        try {
            continuation.resumeWith(result)
        } finally {
            // Because this runs in finally, the earlier thread context is put back even when
            // resumeWith throws.
            ThreadContext.restoreThreadContext(context, oldState)
        }
    }
}
