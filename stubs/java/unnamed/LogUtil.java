/* Stand-in for the OliveApp liveness SDK, which no registry serves: its log. */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) { Log.d(tag, message); }
    public static void info(String tag, String message) { Log.i(tag, message); }
    public static void warn(String tag, String message) { Log.w(tag, message); }
    public static void error(String tag, String message) { Log.e(tag, message); }
    public static void error(String tag, String message, Throwable t) { Log.e(tag, message, t); }
}
