/*
 * Implements Extractor for byte arrays by returning the request's bytes field directly.
 */
package unnamed

class ByteArrayExtractor : Extractor<ByteArray> {
    override fun readBytes(request: RequestInfo): ByteArray {
        return request.bytes
    }
}
