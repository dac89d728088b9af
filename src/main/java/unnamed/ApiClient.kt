/*
 * Builds, sends and opens every server call. request and upload make an HttpRequestImpl through
 * open, which sets the token and Content-Type; send hands it to ResponseBodyReader on the IO
 * dispatcher and passes the body text to decryptParse, which decrypts it with the configured key
 * and IV and reads the JSON. ApiResult carries either the value or an ApiError through every step,
 * so network, decryption and parsing failures all end as a Failure.
 */
package unnamed

import com.alreria.bizkt.App
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.Properties
import java.util.UUID

/**
 * The app's one client. Requests carry JSON and the stored login token; the server answers with an
 * AES-encrypted Envelope. Base URL, key and IV come from assets/api.properties.
 */
object ApiClient {
    /**
     * Loaded once on first use and then kept; if the asset cannot be read, that access throws.
     */
    private val settings: Properties by lazy {
        Properties().apply { App.getContext().assets.open("api.properties").use { load(it) } }
    }

    private val mapper: ObjectMapper by lazy {
        // Unknown JSON keys are skipped, so extra fields in an answer do not fail parsing.
        jacksonObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    /**
     * Each of these three reads api.properties; an absent key gives null.
     */
    fun baseUrl(): String = settings.getProperty("base_url")

    fun aesKey(): String = settings.getProperty("aes_key")

    fun aesIv(): String = settings.getProperty("aes_iv")

    fun objectMapper(): ObjectMapper = mapper

    fun post(path: String, params: Any?): HttpResponse = request(HttpMethod.POST, path, params)

    fun put(path: String, params: Any?): HttpResponse = request(HttpMethod.PUT, path, params)

    private fun request(method: HttpMethod, path: String, params: Any?): HttpResponse =
        open(method, path, "application/json; charset=UTF-8").apply {
            // params is written as JSON, so a Map becomes an object and null becomes the text
            // null.
            setTextBody(mapper.writeValueAsString(params), Charsets.UTF_8)
        }

    /** A request to path on the server, with the login token and the given Content-Type. */
    private fun open(method: HttpMethod, path: String, contentType: String): HttpRequestImpl =
        HttpRequestImpl(method, URL(baseUrl() + path)).apply {
            // A fresh ExecutionOptions for each request, with only the client set and every other
            // argument null.
            executionOptions = ExecutionOptions(UrlConnectionClient(), null, null, null, null, null, null)
            // The token is read at each request, so a new login applies from the next call.
            setHeader("token", PreferenceUtil.getInstance().token)
            setHeader("Content-Type", contentType)
        }

    /** Sends the request and reads the answer as R (an Envelope), decrypted; any failure is an ApiResult.Failure. */
    suspend inline fun <reified R> send(request: HttpResponse): Triple<HttpResponse, RequestInfo, ApiResult<R, ApiError>> =
        decryptParse(ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8)))

    /** Posts params and reads the answer as R (an Envelope), decrypted; any failure is an ApiResult.Failure. */
    suspend inline fun <reified R, P> post(path: String, params: P): Triple<HttpResponse, RequestInfo, ApiResult<R, ApiError>> =
        send(post(path, params as Any?))

    /** Uploads the file at filePath as a photo of fileType. */
    suspend inline fun <reified R, A, B> post(path: String, filePath: A, fileType: B): Triple<HttpResponse, RequestInfo, ApiResult<R, ApiError>> =
        send(upload(path, File(filePath.toString()), mapOf("fileType" to fileType)))

    /** Uploads the file at filePath as a photo of fileType for the loan. */
    suspend inline fun <reified R, A, B, C> post(path: String, filePath: A, fileType: B, loanId: C): Triple<HttpResponse, RequestInfo, ApiResult<R, ApiError>> =
        send(upload(path, File(filePath.toString()), mapOf("fileType" to fileType, "loanId" to loanId)))

    /** A multipart/form-data request with the fields and the file as "file". */
    fun upload(path: String, file: File, fields: Map<String, Any?>): HttpResponse {
        // The boundary must not occur inside any part, and a random UUID after the dashes makes
        // that unlikely.
        val boundary = "----" + UUID.randomUUID()
        val body = ByteArrayOutputStream()
        // Each field is a text part whose value is written with its toString, so fileType 1 gives
        // a part named fileType with body 1.
        fields.forEach { (name, value) ->
            body.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n$value\r\n".toByteArray())
        }
        // The type is detected from the file's own stream, which use closes before the file is
        // read again below.
        val type = file.inputStream().buffered().use { ContentTypeDetector.detectContentType(it) }
        body.write("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${file.name}\"\r\nContent-Type: $type\r\n\r\n".toByteArray())
        // The whole file is held in memory along with the rest of the body.
        body.write(file.readBytes())
        // The leading CRLF ends the file's data, and the two dashes after the boundary close the
        // body.
        body.write("\r\n--$boundary--\r\n".toByteArray())
        return open(HttpMethod.POST, path, "multipart/form-data; boundary=$boundary").apply {
            // Sent as raw bytes, because the file part is binary.
            setBodyBytes(body.toByteArray(), Charsets.UTF_8)
        }
    }

    /** Opens an answer: decrypts the body and reads the Envelope in it. */
    inline fun <reified R> decryptParse(reply: Triple<HttpResponse, RequestInfo, ApiResult<String, ApiError>>): Triple<HttpResponse, RequestInfo, ApiResult<R, ApiError>> {
        // Logged before decrypting, so failed calls are logged too.
        logResponse(reply)
        val result = when (val body = reply.third) {
            is ApiResult.Success -> try {
                // jacksonTypeRef keeps R's type arguments because R is reified, so Envelope<T> is
                // read with T's real type rather than as maps.
                ApiResult.success(objectMapper().readValue(AesCipher.decrypt(aesKey(), body.value, aesIv()), jacksonTypeRef<R>()))
            } catch (e: Exception) {
                // A wrong key, bad padding, bad hex or malformed JSON all land here as a Failure
                // carrying the response info.
                ApiResult.error(ApiError.wrap(e, reply.second))
            }

            is ApiResult.Failure -> body
        }
        // The request and the response info pass through unchanged; only the result is replaced.
        return Triple(reply.first, reply.second, result)
    }

    fun logResponse(triple: Triple<HttpResponse, RequestInfo, ApiResult<*, *>>) {
        // The answer's status and URL only: the request's body and headers carry the user's data and token.
        Logger.tag("ApiClient").debug("${triple.second}")
    }
}

/**
 * Turns one request into the triple that decryptParse takes.
 */
object ResponseBodyReader {
    /** Sends the request on the calling thread; every failure becomes an ApiResult.Failure. */
    fun <T> read(request: HttpResponse, extractor: Extractor<T>): Triple<HttpResponse, RequestInfo, ApiResult<T, ApiError>> =
        try {
            val response = RequestTask(request).call()
            Triple(request, response, ApiResult.success(extractor.readBytes(response)))
        } catch (e: Exception) {
            // An ApiError is kept as it is; any other exception is wrapped with only the request
            // URL as its response info.
            val error = e as? ApiError ?: ApiError.wrap(e, RequestInfo(request.url))
            // The middle of the triple is the error's response info, so it is there even when the
            // call failed.
            Triple(request, error.response, ApiResult.error(error))
        }

    /** The same as read, off the main thread. */
    suspend fun <T> awaitResult(request: HttpResponse, extractor: Extractor<T>) =
        withContextSuspend(DispatcherHolder.io) { read(request, extractor) }
}

/**
 * Turns a finished response into the value the caller wants.
 */
interface Extractor<T> {
    fun readBytes(request: RequestInfo): T
}

class CharsetConverter(private val charset: java.nio.charset.Charset) : Extractor<String> {
    /**
     * Decodes the whole body with one charset; ApiClient uses UTF-8.
     */
    override fun readBytes(request: RequestInfo): String = String(request.bytes, charset)
}

/**
 * Success has Nothing as error type and Failure has Nothing as value, so with out variance either
 * one fits any ApiResult<V, E>.
 */
sealed class ApiResult<out V, out E : Exception> {
    /**
     * Null for a Failure, and also for a Success whose value is null.
     */
    fun getOrNull(): V? = (this as? Success)?.value

    fun exceptionOrNull(): E? = (this as? Failure)?.error

    class Success<out V>(val value: V) : ApiResult<V, Nothing>()

    class Failure<out E : Exception>(val error: E) : ApiResult<Nothing, E>()

    companion object {
        fun <V> success(value: V): ApiResult<V, Nothing> = Success(value)

        fun <E : Exception> error(error: E): ApiResult<Nothing, E> = Failure(error)
    }
}

/**
 * Returns the same result, so result.apiSuccess { }.apiFailure { } runs exactly one of the two
 * blocks.
 */
inline fun <V, E : Exception> ApiResult<V, E>.apiSuccess(block: (V) -> Unit): ApiResult<V, E> {
    if (this is ApiResult.Success) block(value)
    return this
}

inline fun <V, E : Exception> ApiResult<V, E>.apiFailure(block: (E) -> Unit): ApiResult<V, E> {
    if (this is ApiResult.Failure) block(error)
    return this
}

/**
 * A failed call. For an error status the cause is an ApiError whose cause is the AuthException,
 * and errorData holds the (encrypted) error body.
 */
open class ApiError(cause: Throwable, val response: RequestInfo = RequestInfo(null)) : Exception(cause.message, cause) {
    val errorData: ByteArray get() = response.bytes

    /**
     * SocketTimeoutException is an InterruptedIOException, so a timed-out read counts here as well
     * as an interrupted thread.
     */
    val causedByInterruption: Boolean
        get() = cause is InterruptedException || cause is java.io.InterruptedIOException

    companion object {
        /**
         * Wraps any throwable, even another ApiError, in a new one that takes its message.
         */
        fun wrap(e: Throwable, response: RequestInfo = RequestInfo(null)): ApiError = ApiError(e, response)
    }
}

/** The server answered with an error status. */
class AuthException(val statusCode: Int, message: String) : Exception("HTTP Exception $statusCode $message")

/**
 * The same device fields that are merged into request bodies.
 */
object RequestHeaders {
    fun defaults(): Map<String, String> = DeviceParams.getDeviceInfo()
}
