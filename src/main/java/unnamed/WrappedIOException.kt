package unnamed

import java.io.IOException

/** A failed photo write, handed on unchecked. */
class WrappedIOException(cause: IOException) : RuntimeException(cause)
