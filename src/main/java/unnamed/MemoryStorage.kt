/*
 * Reads RAM sizes from ActivityManager and disk sizes from StatFs, fresh on each call.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs

/** Memory and storage sizes of the device, in bytes. */
object MemoryStorage {
    /**
     * getMemoryInfo fills the object passed in, so each RAM getter asks the system anew.
     */
    private fun memoryInfo(context: Context) = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    @JvmStatic
    fun getTotalRam(context: Context): Long = memoryInfo(context).totalMem

    @JvmStatic
    fun getUsableRam(context: Context): Long = memoryInfo(context).availMem

    @JvmStatic
    fun getMainStorage(): Long = StatFs(Environment.getDataDirectory().path).totalBytes

    @JvmStatic
    fun getExternalStorage(): Long = StatFs(Environment.getExternalStorageDirectory().path).totalBytes

    /**
     * getMainStorage and getExternalStorage give total bytes; this gives the free bytes available
     * to the app, under two keys.
     */
    @JvmStatic
    fun getStorageDetails(): HashMap<String, Any> = hashMapOf(
        "main_storage_free" to StatFs(Environment.getDataDirectory().path).availableBytes,
        "external_storage_free" to StatFs(Environment.getExternalStorageDirectory().path).availableBytes
    )
}
