/*
 * Describes a payload whose size may be unknown, which can be written to a stream or read as
 * bytes. The factory wraps a source in PayloadWrapper.
 */
package unnamed

import java.io.OutputStream

interface PayloadSource {
    val size: Long?

    fun resolve(defaultFileName: String?): String

    fun writeTo(output: OutputStream): Long

    fun toByteArray(): ByteArray

    fun isConsumed(): Boolean

    fun isEmpty(): Boolean

    object PayloadSourceFactory {
        @JvmStatic
        fun wrap(source: PayloadSource): PayloadWrapper = PayloadWrapper(source)
    }
}
