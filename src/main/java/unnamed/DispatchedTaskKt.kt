/*
 * Routes a dispatched task either to its dispatcher, to the thread's unconfined event loop, or
 * straight into resumeWithMode, which turns the task's stored state into a Result and resumes the
 * continuation according to the mode.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal fun <T> dispatch(taskSelf: DispatchedTask<T>, mode: Int) {
    val delegate = taskSelf.delegate
    val dispatched = mode.isDispatchedMode

    if (dispatched && delegate is DispatchedContinuation<*>) {
        // The task itself is handed over as a Runnable only when the requested mode and the stored
        // resumeMode agree on cancellability; for example, mode 1 with resumeMode 0 falls through
        // to resumeWithMode.
        if (mode.isCancellableMode == taskSelf.resumeMode.isCancellableMode) {
            // dispatch directly using this instance's Runnable implementation
            val dispatcher = delegate.dispatcher
            val context = delegate.context
            if (dispatcher.isDispatchNeeded(context))
                dispatcher.dispatch(context, taskSelf) // cannot run directly (!)
            else
                runUnconfined(taskSelf)  // can run directly
            return
        }
    }
    taskSelf.resumeWithMode(delegate, mode)
}

// mode: 0 resumes normally, 1 resumes cancellably, 2 resumes undispatched in the continuation's thread context
internal fun <T> DispatchedTask<T>.resumeWithMode(
    delegate: Continuation<T>,
    mode: Int
) {
    val state = takeState()
    var exception = getExceptionalResult(state)
    if (exception != null && RECOVER_STACK_TRACES && delegate is CoroutineStackFrame) {
        exception = recoverFromStackFrame(exception, delegate)
    }
    val reified: Result<T> = if (exception != null) {
        Result.failure(exception)
    } else {
        Result.success(getSuccessfulResult(state))
    }

    when (mode) {
        0 -> delegate.resumeWith(reified)
        1 -> delegate.resumeCancellableWith(reified)
        2 -> {
            val dispatchedDelegate = delegate as DispatchedContinuation<T>
            val context = dispatchedDelegate.context
            // Mode 2 requires a DispatchedContinuation, since the cast throws otherwise, and
            // resumes its inner continuation directly, with the thread context swapped in and
            // always restored afterwards.
            val oldValue = updateThreadContext(context, dispatchedDelegate.countOrElement)
            try {
                dispatchedDelegate.continuation.resumeWith(reified)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        else -> throw IllegalStateException("Invalid mode $mode")
    }
}

internal fun runUnconfined(taskSelf: DispatchedTask<*>) {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // Resumes nested inside an active loop are queued instead of run, and the outer call's drain
    // loop below executes them.
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active -- dispatch continuation for execution on it
        eventLoop.dispatchUnconfined(taskSelf)
    } else {
        // runs unconfined
        eventLoop.incrementUseCount(unconfined = true)
        try {
            taskSelf.resumeWithMode(taskSelf.delegate, 2)
            // Note: process all unconfined events
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            // Any throwable from the resume or the drain goes to handleFatalException, and the use
            // count is still decremented.
            taskSelf.handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}


internal val Int.isCancellableMode: Boolean get() = this == 1

/**
 * Modes 0 and 1 count as dispatched; mode 2 does not, so dispatch always sends it straight to
 * resumeWithMode.
 */
internal val Int.isDispatchedMode: Boolean get() = this == 0 || this == 1
