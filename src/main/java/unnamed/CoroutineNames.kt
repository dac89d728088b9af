/*
 * Starts coroutines on a scope the caller gives.
 */
package unnamed

import kotlinx.coroutines.launch

// The names BaseFragment and the bank card step use for kotlinx.coroutines' own types.

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

typealias Job = kotlinx.coroutines.Job

/**
 * block runs in the scope's own context with the default start.
 */
fun launchDefault(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
