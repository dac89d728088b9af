package unnamed

/** What detects a file's type, for the upload's multipart part. */
open class DetectorBase
