/*
 * Guesses a stream's MIME type from its leading bytes through URLConnection; any
 * NoClassDefFoundError raised while guessing is swallowed.
 */
package unnamed

import java.io.InputStream
import java.net.URLConnection

class ContentTypeDetector : DetectorBase(){
    companion object{
        fun detectContentType(stream: InputStream): String{
            var type = "application/octet-stream"
            // keeps the default type when nothing can be guessed
            try {
                // Yields null when the stream lacks mark support or no known signature matches.
                val guessed = URLConnection.guessContentTypeFromStream(stream)
                if (guessed != null) {
                    type = guessed
                }
            } catch (e: NoClassDefFoundError) {
            }
            return type
        }

    }
}
