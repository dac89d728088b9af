/*
 * Builds a main-looper handler when the object is first accessed. createHandler prefers an
 * asynchronous Handler and picks how to get one by API level: a public factory on API 28 and
 * above, a three-argument constructor found by reflection on older levels, and a plain Handler
 * otherwise.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainHandler {

    init /* static */ {
        // Any failure while building the handler leaves result null instead of failing object
        // initialization.
        var result: Any? = null
        run {
            try {
                result = NamedHandler(createHandler(Looper.getMainLooper(), true), "Main")
            } catch (e: Throwable) {
                result = null
            }
        }
        val main = result as MainDispatcher?
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // A synchronous request or an API level below 16 gets an ordinary Handler.
        if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return Handler(looper)
        }
        // API 28+: asynchronous handler through Handler.createAsync, looked up reflectively
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        try {
            // The boolean argument true makes messages sent through this handler asynchronous.
            // Only NoSuchMethodException is caught, so other reflection errors propagate.
            val ctor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
            return ctor.newInstance(looper, null, true)
        } catch (ex: NoSuchMethodException) {
            // Constructor absent; fall back to a plain Handler.
            return Handler(looper)
        }
    }

}
