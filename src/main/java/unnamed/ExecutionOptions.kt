/*
 * Holds the settings one request runs with: client, TLS settings, executors, transformers,
 * timeouts, flags and hooks. The constructor values stay fixed, while timeouts, flags, listeners,
 * the retry predicate and responseTransformer can be changed afterwards. equals, hashCode and
 * toString look only at the constructor values and responseTransformer.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

class ExecutionOptions(
    val client: Client?,
    val socketFactory: SSLSocketFactory?,
    val hostnameVerifier: HostnameVerifier?,
    val executorService: ExecutorService?,
    val callbackExecutor: Executor?,
    requestTransformer: Function1<in HttpResponse, HttpResponse>?,
    responseTransformer: Function2<in HttpResponse, in RequestInfo, RequestInfo>?
) {
    var followRedirects: Boolean? = null

    var cacheEnabled: Boolean? = null

    var retryOnFailure: Boolean? = null

    /**
     * Each instance gets its own pair of ProgressHandlers.
     */
    val requestHooks = ProgressHandlers()
    val responseHooks = ProgressHandlers()

    /**
     * By default this is true only when the response is neither a client nor a server error; it
     * can be replaced or set to null.
     */
    var retryPredicate: Function1<RequestInfo, Boolean>? = { response ->
        !ResponseStatus.isClientError(response) && !ResponseStatus.isServerError(response)
    }

    /**
     * Both timeouts default to 15 * 1000 = 15000 and stay mutable after construction.
     */
    var connectTimeout = 15 * 1000

    var readTimeout = 15 * 1000


    /**
     * Declared as a read-only Collection, so a listener is added by assigning a new collection,
     * which completionCallback then sees.
     */
    var completionListeners: Collection<Function1<HttpResponse, Unit>> = mutableListOf()

    /**
     * Starts as the constructor parameter of the same name and, unlike requestTransformer, can be
     * replaced, which changes equals and hashCode.
     */
    var responseTransformer: Function2<in HttpResponse, in RequestInfo, RequestInfo>? = responseTransformer

    /**
     * Reads completionListeners at call time, so a later reassignment of the collection is still
     * picked up.
     */
    val completionCallback: Function1<HttpResponse, Unit> = { response -> completionListeners.forEach { it.invoke(response) } }


    /**
     * The cast narrows the in-projected type so the function can be called with an HttpResponse; a
     * null argument stays null.
     */
    val requestTransformer: Function1<HttpResponse, HttpResponse>? = requestTransformer as? Function1<HttpResponse, HttpResponse>


    /**
     * Only the constructor values and responseTransformer are compared. Timeouts, flags, hooks,
     * listeners and the retry predicate are ignored, so options differing only there are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExecutionOptions) return false

        // Fields are compared with equals, so a null and a set value always differ.
        if (client != other.client) return false
        if (socketFactory != other.socketFactory) return false
        if (hostnameVerifier != other.hostnameVerifier) return false
        if (executorService != other.executorService) return false
        if (callbackExecutor != other.callbackExecutor) return false
        if (requestTransformer != other.requestTransformer) return false
        if (responseTransformer != other.responseTransformer) return false

        return true
    }

    /**
     * Combines the same fields equals compares, with 31 as multiplier, so equal options hash
     * alike.
     */
    override fun hashCode(): Int {
        // With every field null each step gives 31 * 0 + 0, so the hash is 0; with only the client
        // set it is the client's hash times 31 six times, wrapping on Int overflow.
        var result = client?.hashCode() ?: 0
        result = 31 * result + (socketFactory?.hashCode() ?: 0)
        result = 31 * result + (hostnameVerifier?.hashCode() ?: 0)
        result = 31 * result + (executorService?.hashCode() ?: 0)
        result = 31 * result + (callbackExecutor?.hashCode() ?: 0)
        result = 31 * result + (requestTransformer?.hashCode() ?: 0)
        result = 31 * result + (responseTransformer?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the same fields that equals compares, under the name RequestExecutionOptions.
     */
    override fun toString(): String {
        return "RequestExecutionOptions(" +
                "client=$client, " +
                "socketFactory=$socketFactory, " +
                "hostnameVerifier=$hostnameVerifier, " +
                "executorService=$executorService, " +
                "callbackExecutor=$callbackExecutor, " +
                "requestTransformer=$requestTransformer, " +
                "responseTransformer=$responseTransformer)"
    }
}
