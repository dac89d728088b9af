/*
 * Creates and cancels main-thread scopes, starts work in them, and switches dispatcher for
 * blocking calls such as ResponseBodyReader.awaitResult.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async as startAsync

// The app's coroutine names over kotlinx.coroutines.

typealias TaskScope = CoroutineScope

typealias TaskJob = Job

object CoroutineScopes {
    /** A scope on the main thread whose children fail independently. */
    fun createScope(): CoroutineScope = MainScope()

    /**
     * Cancels every coroutine started in the scope, and later launches in it are cancelled at
     * once.
     */
    fun cancelScope(scope: CoroutineScope) = scope.cancel()
}

object CoroutineRunner {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    suspend fun <T> withContextSuspend(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)
}

/**
 * Suspends until block finishes on that context and returns its value; cancelling the caller
 * cancels block too.
 */
suspend fun <T> withContextSuspend(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    withContext(context, block)

/**
 * The import alias startAsync keeps this function from calling itself.
 */
fun <T> CoroutineScope.async(block: suspend CoroutineScope.() -> T): Deferred<T> = startAsync(block = block)

/**
 * Suspends without blocking the thread.
 */
suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)
