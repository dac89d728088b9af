/*
 * Writes debug and error lines to android.util.Log. Logger uses one settable default tag,
 * TaggedLog keeps a fixed tag of its own, and AppLog forwards to Logger for Java callers.
 */
package unnamed

import android.util.Log

/** The app's log, over android.util.Log. */
object Logger {
    /**
     * setTag changes this for every later default-tag call, process-wide.
     */
    private var defaultTag = "App"

    @JvmStatic
    fun setTag(tag: String) {
        defaultTag = tag
    }

    @JvmStatic
    fun tag(tag: String) = TaggedLog(tag)

    @JvmStatic
    fun log(message: () -> String) {
        // The lambda is called at once, whether or not debug output is shown.
        Log.d(defaultTag, message())
    }

    @JvmStatic
    fun logError(t: Throwable) {
        Log.e(defaultTag, t.message, t)
    }

    @JvmStatic
    fun error(tag: String, t: Throwable) {
        Log.e(tag, t.message, t)
    }

    @JvmStatic
    fun error(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }
}

class TaggedLog(private val tag: String) {
    fun debug(message: String) {
        Log.d(tag, message)
    }

    fun dump(map: Map<*, *>) {
        // Writes one debug line per entry, as key = value.
        map.forEach { (key, value) -> Log.d(tag, "$key = $value") }
    }
}

/** The Java-facing name of the same log. */
object AppLog {
    @JvmStatic
    fun logException(t: Throwable) = Logger.logError(t)

    @JvmStatic
    fun log(message: String) = Logger.log { message }

    @JvmStatic
    fun error(message: String) = Logger.log { message }

    @JvmStatic
    fun trackEvent(user: String, event: String) = Logger.log { "$user: $event" }
}
