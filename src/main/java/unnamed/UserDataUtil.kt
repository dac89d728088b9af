/*
 * Totals and clears the files under the app's cache directory.
 */
package unnamed

import android.content.Context
import java.io.File

/** The app's cache on the device: its size for the settings screen, and clearing it. */
object UserDataUtil {
    fun getUserData(context: Context): String {
        val bytes = context.cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
        // Example: 1,572,864 bytes gives "1.50 MB"; the decimal mark follows the default locale.
        return String.format("%.2f MB", bytes / (1024.0 * 1024.0))
    }

    fun clear(context: Context) {
        context.cacheDir.listFiles()?.forEach(File::deleteRecursively)
    }
}
