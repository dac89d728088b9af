/*
 * Holds a mutable HTTP request: method, URL, headers, parameters, body and per-type attributes.
 * Its builder-style setters return the same object, so calls can be chained. Body setters turn
 * bytes, streams or stream providers into a DefaultRequestBody, and setTextBody also adds a text
 * Content-Type when none is set. The timeout and progress-hook setters write into
 * executionOptions, which is lateinit and must be assigned before any of them run. toTriple hands
 * the request to ResponseBodyReader with a ByteArrayExtractor to produce the result.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.URL
import java.nio.charset.Charset
import kotlin.reflect.KClass

data class HttpRequestImpl(
    override val method: HttpMethod,
    override var url: URL,
    override val headers: Headers = Headers(),
    override var parameters: List<Parameter> = listOf(),
    override var body: PayloadSource = DefaultRequestBody(),
    override val children: MutableMap<String, HttpResponse> = mutableMapOf(),
    val attributes: MutableMap<KClass<*>, Any> = mutableMapOf()
) : HttpResponse {

    /**
     * Read by the timeout and hook setters; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var executionOptions: ExecutionOptions

    override fun setReadTimeout(timeout: Int): HttpResponse = apply {
        // request is this same object, so the inner apply changes this instance's
        // executionOptions.
        request.apply {
            executionOptions.readTimeout = timeout
        }
    }

    override fun setTextBody(text: String, charset: Charset): HttpResponse {
        setBodyBytes(text.toByteArray(charset), charset)
        // Only the last Content-Type value decides. After setHeader("Content-Type",
        // "application/json"), setTextBody keeps application/json; with no such header, UTF-8 text
        // gets text/plain; charset=UTF-8.
        val contentType = headerValues("Content-Type").lastOrNull()
        if (contentType.isNullOrBlank()) {
            setHeader("Content-Type", "text/plain; charset=${charset.name()}")
        }
        return this
    }

    override fun addHeaders(map: Map<String, Any>): HttpResponse = apply {
        headers.putAll(Headers.fromMap(map))
        request
    }

    override fun addHeader(name: String, value: Any): HttpResponse = apply {
        // A collection value goes to addHeaderValues as one string per element; any other value is
        // added once through toString.
        if (value is Collection<*>) {
            addHeaderValues(name, value)
        } else {
            headers.add(name, value.toString())
        }
        request
    }

    override fun onUpload(function: (Long, Long) -> Unit): HttpResponse = apply {
        executionOptions.requestHooks.addHandler(function)
        request
    }

    override fun onDownload(function: (Long, Long) -> Unit): HttpResponse = apply {
        executionOptions.responseHooks.addHandler(function)
        request
    }

    /**
     * Returns this, so the trailing request expressions in the apply blocks change nothing and
     * every setter returns the receiver.
     */
    override val request: HttpResponse
        get() = this


    fun setBodyStream(stream: InputStream, length: () -> Long, charset: Charset, async: Boolean): HttpResponse = apply {
        setBodyProvider({ stream }, length, charset, async)
    }

    fun setBodyProvider(stream: () -> InputStream, length: () -> Long, charset: Charset, async: Boolean): HttpResponse = this.apply {
        // When async is true the body is wrapped by buffered(); setBodyBytes always passes true.
        body = DefaultRequestBody.create(stream, length, charset).let { if (async) it.buffered() else it }
        request
    }

    override fun updateBody(newBody: PayloadSource): HttpResponse {
        body = newBody
        return request
    }

    override fun get(name: String): Collection<String> {
        return headers.get(name)
    }

    override fun setConnectTimeout(timeout: Int): HttpResponse = apply {
        request.apply {
            executionOptions.connectTimeout = timeout
        }
    }

    fun setBodyBytes(bytes: ByteArray, charset: Charset): HttpResponse =
        setBodyStream(ByteArrayInputStream(bytes), { bytes.size.toLong() }, charset, true)

    fun headerValues(name: String): Collection<String> = get(name)

    fun addHeaderValues(name: String, collection: Collection<*>): HttpResponse = apply {
        headers.setValues(name, collection.map { it.toString() })
        request
    }

    /** Replaces the header's values with the given one (or the given collection's). */
    override fun setHeader(name: String, value: Any): HttpResponse = apply {
        // A non-collection value is wrapped in a one-item list, so both cases take the
        // addHeaderValues path.
        addHeaderValues(name, value as? Collection<*> ?: listOf(value))
    }

    override fun toString(): String = buildString {
        append("--> $method $url").appendLine()
        // The body is rendered with the last Content-Type value, or with null if there is none.
        append("Body : ${body.resolve(headerValues("Content-Type").lastOrNull())}").appendLine()
        append("Headers : (${headers.size})").appendLine()
        headers.forEach { name, value -> append("$name : $value").appendLine() }
    }

    override fun toTriple(): Triple<HttpResponse, RequestInfo, ApiResult<ByteArray, ApiError>> {
        return ResponseBodyReader.read(this, ByteArrayExtractor())
    }
}
