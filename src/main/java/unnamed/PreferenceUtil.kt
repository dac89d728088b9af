/*
 * Reads and writes the app's settings in the private "app" SharedPreferences file. Each
 * getInstance call builds a new wrapper over that same file, and every write goes through apply,
 * which saves in the background. remainingCountdown subtracts the stored send time from now: a
 * code sent at 1,000,000 ms and read at 1,030,000 gives 30,000. With nothing stored the send time
 * is 0, so it gives the whole current time.
 */
package unnamed

import android.content.Context
import com.alreria.bizkt.App

/** The app's one store of settings, on SharedPreferences. */
class PreferenceUtil private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun getDeviceId(): String? = prefs.getString("device_id", null)

    fun setDeviceId(id: String) = prefs.edit().putString("device_id", id).apply()

    /**
     * Null until a choice is stored, so callers can tell "never asked" from a refusal.
     */
    fun isPrivacyAccepted(): Boolean? =
        if (prefs.contains("privacy_accepted")) prefs.getBoolean("privacy_accepted", false) else null

    fun setPrivacyAccepted(accepted: Boolean) = prefs.edit().putBoolean("privacy_accepted", accepted).apply()

    /** The id the server gave this device when it registered. */
    fun deviceUdid(): String = prefs.getString("udid", "").orEmpty()

    fun setDeviceUdid(udid: String) = prefs.edit().putString("udid", udid).apply()

    val referQuery: String? get() = prefs.getString("refer_query", null)

    var isExpand: Boolean
        get() = prefs.getBoolean("expand", false)
        set(value) = prefs.edit().putBoolean("expand", value).apply()

    /**
     * An empty string means logged out to LoginState, so storing "" logs the user out.
     */
    var token: String
        get() = prefs.getString("token", "").orEmpty()
        set(value) = prefs.edit().putString("token", value).apply()

    /** The phone number of the logged-in user. */
    var phoneNumber: String?
        get() = prefs.getString("phone", null)
        set(value) = prefs.edit().putString("phone", value).apply()

    /** Keeps when the last SMS code was sent. */
    fun saveLogin(context: Context) = prefs.edit().putLong("sms_sent", System.currentTimeMillis()).apply()

    /** How long ago the last SMS code was sent, in milliseconds. */
    fun remainingCountdown(context: Context): Long = System.currentTimeMillis() - prefs.getLong("sms_sent", 0L)

    /** The loan status in which an application waits for the user's review. */
    val auditing: String? get() = prefs.getString("auditing", null)

    companion object {
        @JvmStatic
        fun getInstance() = PreferenceUtil(App.getContext())
    }
}
