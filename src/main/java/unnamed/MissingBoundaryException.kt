/*
 * Builds an ApiError for a response whose Content-Type has no multipart boundary. It wraps an
 * IllegalArgumentException with guidance on setting one, along with request info derived from that
 * content type.
 */
package unnamed

class MissingBoundaryException(request: HttpResponse) : ApiError(
    IllegalArgumentException("""
            |The Request is missing the boundary parameter in its Content-Type.
            |
            |This can happen if you manually overwrite the Content-Type but forget to set a boundary. The boundary is 
            |normally set automatically when you call "request.upload()". Remove manually setting the Content-Type or 
            |add the boundary parameter to the Content-Type for this request: 
            |
            |	request.header(Headers.ContentType, "multipart/form-data; boundary=custom-boundary")
        """.trimMargin()),
    RequestInfo.fromContentType(request.contentType)
)
