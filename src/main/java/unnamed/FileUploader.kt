/*
 * Holds a pending FutureResult of FileContent; uploadFile maps it through a FileSaver for the
 * given file in DEFAULT mode, and create wraps a plain Future with a logger first.
 */
package unnamed

import java.io.File
import java.util.concurrent.Future

class FileUploader(private val requestSource: FutureResult<FileContent>) {

    fun uploadFile(file: File): FutureResult<Unit> {
        return requestSource.map(FileSaver(file, FileSaveMode.DEFAULT))
    }

    companion object Factory {

        fun create(future: Future<FileContent>, logger: Logger3): FileUploader {
            return FileUploader(FutureResult.fromFuture(future, logger))
        }
    }
}
