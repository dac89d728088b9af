/*
 * Converts between Kotlin Result values and a raw form in which a failure is boxed in
 * CompletedExceptionally and a success is stored as its bare value. wrapFailure and
 * recoverStackTrace build that form, and unwrapResult turns it back into a Result. Stack traces
 * are recovered only when DebugFlags.isRecoveryEnabled() is true and the continuation is a
 * CoroutineStackFrame.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

object CoroutineResults {
    @JvmStatic
    fun <T> wrapFailure(result: Result<T>): Any? {
        // A successful Result holding null becomes plain null, so null stands for either a null
        // success or no value.
        return result
            .exceptionOrNull()
            ?.let { CompletedExceptionally(it) }
            ?: result.getOrNull()
    }

    @JvmStatic
    fun <T> recoverStackTrace(result: Result<T>, continuation: CancellableContinuation<*>): Any? {
        val exception = result.exceptionOrNull()
        val recovered = if (exception != null) {
            CompletedExceptionally(
                if (DebugFlags.isRecoveryEnabled() && continuation is CoroutineStackFrame) {
                    StackTraceRecovery.recover(exception, continuation)
                } else {
                    exception
                }
            )
        } else {
            result.getOrNull()
        }
        return recovered
    }

    @JvmStatic
    fun <T> unwrapResult(result: Any?, continuation: Continuation<T>): Result<T> =
        if (result is CompletedExceptionally) {
            Result.failure(
                if (DebugFlags.isRecoveryEnabled() && continuation is CoroutineStackFrame) {
                    StackTraceRecovery.recover(result.cause, continuation)
                } else {
                    result.cause
                }
            )
        } else {
            // Unchecked cast: any value that is not CompletedExceptionally, null included, is
            // treated as a success of type T.
            Result.success(result as T)
        }
}
