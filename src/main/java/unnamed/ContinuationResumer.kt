/*
 * Resumes a continuation in cancellable mode. A DispatchedContinuation goes to its dispatcher when
 * one is needed. If the thread's unconfined event loop is already running, it is queued there.
 * Otherwise it is resumed in place. Any other continuation is simply resumed with the value.
 */
package unnamed

import kotlin.coroutines.Continuation

val UNDEFINED = Symbol("UNDEFINED")
@JvmField
val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

fun <T> Continuation<T>.resumeCancellable(value: Result<T>
) = when (this) {
    is DispatchedContinuation -> {
        val state = value.toState()
        // The state and mode are stored before dispatching so that the later dispatched run can
        // read them.
        if (dispatcher.isDispatchNeeded(context)) {
            _state = state
            resumeMode = 1 // cancellable mode
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedLoopActive) {
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // This counts the thread's loop as busy for the whole inline resume. The matching
                // decrement is in the finally block, so it runs even when resuming throws.
                eventLoop.incrementUseCount(true)
                try {
                    val job = context[Job]
                    // A job that is no longer active gets a failure carrying its cancellation
                    // exception in place of the given value.
                    val cancelled = if (job != null && !job.isActive) {
                        resumeWith(Result.failure(job.getCancellationException()))
                        true
                    } else false
                    if (!cancelled) {
                        val dispatchContext = context
                        val oldValue = updateThreadContext(dispatchContext, countOrElement)
                        try {
                            continuation.resumeWith(value)
                        } finally {
                            restoreThreadContext(dispatchContext, oldValue)
                        }
                    }
                    // run the events queued while resuming
                    while (eventLoop.processUnconfinedEvent()) {}
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    }
    else -> resumeWith(value) // otherwise call as usual
}
