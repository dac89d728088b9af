/*
 * Builds an ACTION_VIEW intent for a URI and starts it from an activity; start throws if no app
 * handles the URI.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens a link outside the app, in whatever app handles it (such as the store). */
object IntentLauncher {
    fun createIntent(activity: Activity, uri: Uri): Intent = Intent(Intent.ACTION_VIEW, uri)

    fun start(activity: Activity, intent: Intent) = activity.startActivity(intent)
}
