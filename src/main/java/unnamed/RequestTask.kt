package unnamed

import java.util.concurrent.Callable

class RequestTask(val request: ResponseWrapper) :
    Callable<RequestInfo> {

    /**
     * Lazy, so the options are read on the first call, not when the task is built.
     */
    private val executor: RequestOptions2 by lazy { request.requestOptions() }
    private val client: Client by lazy { executor.client }
    private val interruptCallback: (ResponseWrapper) -> Unit by lazy { executor.completionCallback }

    /**
     * Steps run in order (transform, send, validate); the first failure skips the rest and is
     * rethrown by getOrThrow.
     */
    override fun call(): RequestInfo = runCatching { transformRequest(request) }
        .mapCatching { execute(it) }
        .mapCatching { pair ->
            runCatching { validateResponse(pair) }
                .getOrElse { error ->
                    Logger.log { "[RequestTask] execution error\n\r\t$error" }
                    // Validation errors are rewrapped with the sent request's info so the
                    // exception carries that response.
                    throw ApiException.wrap(error, pair.second)
                }
        }
        .onFailure {
            Logger.log { "[RequestTask] on failure (interrupted=${(it as? ApiException)?.causedByInterruption ?: it})" }
            // Only an ApiException caused by interruption triggers the callback; any other failure
            // just propagates.
            if (it !is ApiException || !it.causedByInterruption) return@onFailure

            Logger.log { "[RequestTask] execution error\n\r\t$it" }
            interruptCallback(request)
        }
        .getOrThrow()

    private fun transformRequest(px: ResponseWrapper) = executor.requestTransformer(px)

    private fun execute(px: ResponseWrapper) = runCatching { px to client.send(px) }
        .getOrElse { throw ApiException.wrap(it, RequestInfo(px.url())) }

    private fun validateResponse(pair: Pair<ResponseWrapper, RequestInfo>): RequestInfo = run {
        val (px, ekd) = pair
        runCatching { executor.responseTransformer(px, ekd) }
            .runCatching {
                getOrThrow()
                    .also {
                        if (!executor.retryPredicate(it))
                            throw ApiException.wrap(authException(it.statusCode, it.message), it)
                    }
            }
            .getOrElse { throw ApiException.wrap(it, ekd) }
    }
}
