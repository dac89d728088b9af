/*
 * Writes a FileContent's bytes to a buffered stream, then flushes it. use closes the stream
 * afterwards, even on failure. save only delegates to write.
 */
package unnamed

import java.io.BufferedOutputStream

object PayloadWriter {
    @JvmStatic
    fun write(content: FileContent, stream: BufferedOutputStream) {
        stream.use {
            it.write(content.bytes)
            it.flush()
        }
    }

    @JvmStatic
    fun save(content: FileContent, stream: BufferedOutputStream) {
        write(content, stream)
    }
}
