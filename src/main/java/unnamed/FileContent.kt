package unnamed

/** A photo's JPEG bytes and how far it is turned, in degrees. */
class FileContent(val bytes: ByteArray, val orientationDegrees: Int)
