/*
 * Declares an open RuntimeException built from either a message or a cause.
 */
package unnamed

open class AppRuntimeException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
