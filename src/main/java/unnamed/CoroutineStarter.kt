@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object CoroutineStarter
{
	// Runs the block in the caller's frame under the completion's thread context; a failure or an immediate result is passed to the completion.
	@Suppress("UNCHECKED_CAST")
	fun <R, T> startCoroutineWithReceiver(fn: suspend (R) -> T, receiver: R, completion: Continuation<T>)
	{
		// probeCoroutineCreated may return a wrapped completion; every result below goes to it,
		// not to the raw one.
		val actualCompletion = probeCoroutineCreated(completion)

		val value = try
		{
			val context = completion.context
			// Context elements stay installed only while the block runs synchronously. The finally
			// restores them even if the block throws.
			val oldValue = updateThreadContext(context, null)

			try
			{
				fn.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
			}
			finally
			{
				restoreThreadContext(context, oldValue)
			}
		}
		catch (e: Throwable)
		{
			actualCompletion.resumeWithException(e)
			return
		}

		// COROUTINE_SUSPENDED means the block will resume the completion itself later, so resuming
		// here would complete it twice.
		if (value !== COROUTINE_SUSPENDED)
		{
			actualCompletion.resume(value as T)
		}
	}

	// Same as above for a block without a receiver.
	@Suppress("UNCHECKED_CAST")
	fun <T> startCoroutine(fn: suspend () -> T, completion: Continuation<T>)
	{
		val actualCompletion = probeCoroutineCreated(completion)

		val value = try
		{
			val context = completion.context
			val oldValue = updateThreadContext(context, null)

			try
			{
				fn.startCoroutineUninterceptedOrReturn(actualCompletion)
			}
			finally
			{
				restoreThreadContext(context, oldValue)
			}
		}
		catch (e: Throwable)
		{
			actualCompletion.resumeWithException(e)
			return
		}

		if (value !== COROUTINE_SUSPENDED)
		{
			actualCompletion.resume(value as T)
		}
	}

	/**
	 * Runs [function] in the current frame and returns its unboxed result, or [COROUTINE_SUSPENDED]
	 * when it suspended or could not complete yet. A failed completion is thrown.
	 */
	fun <T, R> startUndispatchedOrReturn(gd1: DispatchedTask<in T>, receiver: R, function: (R, Continuation<T>) -> Any?): Any?
	{
		gd1.beforeRun()

		val result = try
		{
			function(receiver, gd1)
		}
		catch (e: Throwable)
		{
			// A throw from the block is turned into a result, so afterRun records it like any
			// other failed outcome.
			CompletedExceptionally(e)
		}

		// A suspended start skips afterRun; the task is resumed later through gd1, which was
		// passed as the continuation.
		if (result === COROUTINE_SUSPENDED)
		{
			return COROUTINE_SUSPENDED
		}
		else
		{
			val state = gd1.afterRun(result)

			// afterRun can still report suspension when the state cannot complete yet, and the
			// caller is told to wait.
			if (state === CoroutineSingletons.COROUTINE_SUSPENDED)
			{
				return COROUTINE_SUSPENDED
			}
			else
			{
				if (state is CompletedExceptionally)
				{
					val cause  = state.cause
					val delegate = gd1.delegate

					// The stack trace is recovered only when debug recovery is on and the delegate
					// exposes frames; otherwise the original cause is thrown.
					throw if (DebugFlags.recoveryEnabled && delegate is CoroutineStackFrame) recoverStackTrace(cause, delegate) else cause
				}
				else
				{
					return CoroutineSingletons.successfulResult(state)
				}
			}
		}
	}
}
