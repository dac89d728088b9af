/*
 * Holds device facts filled once by initDevice, plus locale and format helpers. The getters give
 * null or empty strings until initDevice has run.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import com.alreria.bizkt.App
import java.text.SimpleDateFormat
import java.util.Locale

/** Device facts that DeviceInfo reports, read once per device setup. */
object Utils {
    /**
     * One shared SimpleDateFormat, which keeps state while formatting, so two threads must not use
     * it at once.
     */
    @JvmField
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'Z", Locale.US)

    private var appContext: Context? = null
    private var abis: Array<String>? = null
    private var cpuType: String = ""
    private var hardware: String = ""

    @JvmStatic
    fun initAppContext(context: Context) {
        // Keeps the application context, never the one passed in, so no activity is held.
        appContext = context.applicationContext
    }

    @JvmStatic
    fun initDevice(context: Context) {
        abis = Build.SUPPORTED_ABIS
        cpuType = System.getProperty("os.arch").orEmpty()
        hardware = Build.HARDWARE.orEmpty()
    }

    @JvmStatic
    fun getLocale(configuration: Configuration): Locale = configuration.locales.get(0) ?: Locale.getDefault()

    /**
     * Locale.US makes the output the same on every device: "%.1f" of 1.5 gives 1.5, never 1,5.
     */
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(Locale.US, format, *args)

    @JvmStatic
    fun getAbis(): Array<String>? = abis

    @JvmStatic
    fun getCpuType(): String = cpuType

    @JvmStatic
    fun getHardware(): String = hardware

    /** Whether this build of the app is debuggable. */
    fun isDebugMode(): Boolean = (App.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
