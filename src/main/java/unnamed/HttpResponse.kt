/*
 * Models an outgoing HTTP call and sends it. HttpResponse describes the request: its headers live
 * in a Headers map whose names ignore case, and its body is a PayloadSource. UrlConnectionClient
 * reads the method, url, timeouts, headers and body, sends them over HttpURLConnection and returns
 * a RequestInfo with status, message and raw bytes. DefaultRequestBody reopens its stream on every
 * read, so a body read twice goes through PayloadWrapper, which reads once and keeps the bytes.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.TreeMap

/**
 * A request to the server, built by ApiClient and sent by RequestTask through its Client.
 */
interface HttpResponse {
    val method: HttpMethod
    var url: URL
    val headers: Headers
    var parameters: List<Parameter>
    var body: PayloadSource
    val children: MutableMap<String, HttpResponse>
    var executionOptions: ExecutionOptions
    val request: HttpResponse

    fun setReadTimeout(timeout: Int): HttpResponse
    fun setConnectTimeout(timeout: Int): HttpResponse
    fun setTextBody(text: String, charset: Charset): HttpResponse
    fun addHeaders(map: Map<String, Any>): HttpResponse
    fun addHeader(name: String, value: Any): HttpResponse
    fun setHeader(name: String, value: Any): HttpResponse
    fun onUpload(function: (Long, Long) -> Unit): HttpResponse
    fun onDownload(function: (Long, Long) -> Unit): HttpResponse
    fun updateBody(newBody: PayloadSource): HttpResponse
    fun get(name: String): Collection<String>
    fun toTriple(): Triple<HttpResponse, RequestInfo, ApiResult<ByteArray, ApiError>>
}

typealias ResponseWrapper = HttpResponse

/** The last Content-Type the request carries. */
val HttpResponse.contentType: String? get() = get("Content-Type").lastOrNull()

typealias Parameter = Pair<String, Any?>

enum class HttpMethod { GET, POST, PUT }

/** Header names compare without case; each name keeps its values in the order they were added. */
class Headers {
    /**
     * The comparator makes names match without case, and the first spelling added stays the key:
     * after add("Accept", "a") and add("accept", "b"), get("ACCEPT") gives [a, b] under the name
     * Accept.
     */
    private val values = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)

    val size: Int get() = values.size

    fun add(name: String, value: String) {
        values.getOrPut(name) { mutableListOf() }.add(value)
    }

    fun setValues(name: String, list: List<String>) {
        values[name] = list.toMutableList()
    }

    fun putAll(other: Headers) {
        other.forEach { name, list -> list.forEach { add(name, it) } }
    }

    /**
     * Gives the stored list itself, so it changes with later adds; an unknown name gives an empty
     * list.
     */
    fun get(name: String): Collection<String> = values[name].orEmpty()

    fun forEach(action: (String, Collection<String>) -> Unit) {
        values.forEach { (name, list) -> action(name, list) }
    }

    companion object {
        fun fromMap(map: Map<String, Any>): Headers = Headers().apply {
            map.forEach { (name, value) -> add(name, value.toString()) }
        }
    }
}

/** The server's answer: status, message and the body bytes, error bodies included. */
class RequestInfo(
    val url: URL?,
    val statusCode: Int = -1,
    val message: String = "",
    val bytes: ByteArray = ByteArray(0)
) {
    override fun toString(): String = "<-- $statusCode $message $url (${bytes.size} bytes)"

    /**
     * Its status stays at the default -1 and its url is null.
     */
    companion object {
        /** No answer yet: the request that failed before sending, told by its Content-Type. */
        fun fromContentType(contentType: String?) = RequestInfo(null, message = "Content-Type: $contentType")
    }
}

/**
 * Example: 404 is a client error and 503 a server error; -1, the status of a RequestInfo with no
 * answer, is neither.
 */
object ResponseStatus {
    fun isClientError(response: RequestInfo) = response.statusCode in 400..499

    fun isServerError(response: RequestInfo) = response.statusCode in 500..599
}

fun authException(statusCode: Int, message: String): Throwable = AuthException(statusCode, message)

/** A body read once from its stream. */
class DefaultRequestBody(
    private val stream: () -> InputStream = { ByteArrayInputStream(ByteArray(0)) },
    private val length: () -> Long = { 0L },
    private val charset: Charset = Charsets.UTF_8
) : PayloadSource {
    private var consumed = false

    // Comes from the length function, not from counting the stream; isEmpty depends on it, and so
    // does whether UrlConnectionClient sends a body.
    override val size: Long? get() = length()

    override fun resolve(defaultFileName: String?): String = "(${size} bytes of ${defaultFileName ?: charset.name()})"

    // Reads the whole stream into memory, writes it, and returns the number of bytes written.
    override fun writeTo(output: OutputStream): Long = toByteArray().also { output.write(it) }.size.toLong()

    // Opens a new stream from the factory on each call and closes it after reading.
    override fun toByteArray(): ByteArray = stream().use { consumed = true; it.readBytes() }

    override fun isConsumed(): Boolean = consumed

    override fun isEmpty(): Boolean = size == 0L

    companion object {
        fun create(stream: () -> InputStream, length: () -> Long, charset: Charset): PayloadSource =
            DefaultRequestBody(stream, length, charset)
    }
}

/** Keeps the bytes of another body so that it can be read and logged more than once. */
class PayloadWrapper(private val source: PayloadSource) : PayloadSource {
    /**
     * The source is read on the first use of any member and never again; every later call shares
     * the same array.
     */
    private val bytes by lazy { source.toByteArray() }

    override val size: Long get() = bytes.size.toLong()

    /**
     * Decodes as UTF-8, whatever charset the source had.
     */
    override fun resolve(defaultFileName: String?): String = String(bytes, Charsets.UTF_8)

    override fun writeTo(output: OutputStream): Long = size.also { output.write(bytes) }

    override fun toByteArray(): ByteArray = bytes

    override fun isConsumed(): Boolean = false

    override fun isEmpty(): Boolean = bytes.isEmpty()
}

fun PayloadSource.buffered(): PayloadSource = PayloadSource.PayloadSourceFactory.wrap(this)

interface Client {
    fun send(request: HttpResponse): RequestInfo
}

/** Sends a request over HttpURLConnection; an error status still yields its body. */
class UrlConnectionClient : Client {
    override fun send(request: HttpResponse): RequestInfo {
        val connection = request.url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = request.executionOptions.connectTimeout
            connection.readTimeout = request.executionOptions.readTimeout
            connection.requestMethod = request.method.name
            request.headers.forEach { name, values -> values.forEach { connection.addRequestProperty(name, it) } }
            // A body whose size is 0 is not written; doOutput must be true before outputStream is
            // asked for, or HttpURLConnection throws.
            if (!request.body.isEmpty()) {
                connection.doOutput = true
                connection.outputStream.use { request.body.writeTo(it) }
            }
            // Reading responseCode sends the request and waits for the status line; an I/O failure
            // here reaches the caller after disconnect.
            val status = connection.responseCode
            // HttpURLConnection gives the body of a status of 400 or more only through
            // errorStream, which is null when there is none; the bytes are then empty.
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            val bytes = stream?.use { it.readBytes() } ?: ByteArray(0)
            return RequestInfo(request.url, status, connection.responseMessage.orEmpty(), bytes)
        } finally {
            connection.disconnect()
        }
    }
}
