/*
 * Runs one request as a Callable. The request is optionally transformed and sent through the
 * client, then the response is optionally transformed and checked by the retry predicate. Send and
 * check failures are wrapped as ApiError. An ApiError caused by interruption also fires the
 * completion callback, and every failure is rethrown from call.
 */
package unnamed

import java.util.concurrent.Callable

class RequestTask(val request: ResponseWrapper) :
    Callable<RequestInfo> {

    private val executor: ExecutionOptions by lazy { request.executionOptions }
    /**
     * Lazy, so a missing client throws NullPointerException on first use, not at construction.
     */
    private val client: Client by lazy { executor.client!! }
    private val interruptCallback: (ResponseWrapper) -> Unit by lazy { executor.completionCallback }

    override fun call(): RequestInfo = runCatching { transformRequest(request) }
        .mapCatching { execute(it) }
        .mapCatching { pair ->
            runCatching { validateResponse(pair) }
                .getOrElse { error ->
                    Logger.log { "[RequestTask] execution error\n\r\t$error" }
                    // The sent request's response is attached as context to whatever validation
                    // threw.
                    throw ApiError.wrap(error, pair.second)
                }
        }
        .onFailure {
            Logger.log { "[RequestTask] on failure (interrupted=${(it as? ApiError)?.causedByInterruption ?: it})" }
            // Only an ApiError caused by interruption triggers the callback; any other failure
            // just propagates.
            if (it !is ApiError || !it.causedByInterruption) return@onFailure

            Logger.log { "[RequestTask] execution error\n\r\t$it" }
            interruptCallback(request)
        }
        .getOrThrow()

    private fun transformRequest(wrapper: ResponseWrapper) = executor.requestTransformer?.invoke(wrapper) ?: wrapper

    private fun execute(wrapper: ResponseWrapper) = runCatching { wrapper to client.send(wrapper) }
        .getOrElse { throw ApiError.wrap(it, RequestInfo(wrapper.url)) }

    private fun validateResponse(pair: Pair<ResponseWrapper, RequestInfo>): RequestInfo = run {
        val (wrapper, response) = pair
        runCatching { executor.responseTransformer?.invoke(wrapper, response) ?: response }
            .runCatching {
                getOrThrow()
                    .also {
                        // Only an explicit false fails the response; a null predicate or true
                        // passes it unchanged.
                        if (executor.retryPredicate?.invoke(it) == false)
                            throw authException(it.statusCode, it.message)
                    }
            }
            .getOrElse { throw ApiError.wrap(it, response) }
    }
}
