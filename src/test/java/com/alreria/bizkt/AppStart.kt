/*
 * Drives a real start-up in Robolectric and saves each screen as a numbered PNG. It starts
 * ServerStandIn and builds Splash. It then waits for the privacy dialog, ticks its box, presses
 * OK, and builds whatever activity Splash started. picture and open share the shot counter and
 * carry the hand-off from one activity to the next.
 */
package com.alreria.bizkt

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.alreria.bizkt.ui.Splash
import com.idcastunai.yudcas.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.ServerStandIn
import java.io.File

/**
 * Starts the app as a user does (the server stand-in running, the launcher activity first) and
 * writes a picture of each screen it reaches into target/screens/. Run it with the README's start
 * command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * Raised before each file is named, so files run 1-splash, 2-privacy, then the main screen.
     */
    private var shot = 0

    private fun picture(name: String, view: View) {
        // createBitmap rejects a zero size, so a view not yet laid out still gets a 1x1 picture.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${++shot}-$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    private fun open(activity: Activity): Activity {
        // The intent is read only after waitUntil sees that the activity has started another.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the new activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun start() {
        val server = ServerStandIn().start()
        try {
            val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
            picture("splash", splash.window.decorView)
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<CheckBox>(R.id.chb).performClick()
            picture("privacy", dialog.window!!.decorView)
            dialog.findViewById<Button>(R.id.btn_ok).performClick()
            val main = open(splash)
            picture(main.javaClass.simpleName, main.window.decorView)
        } finally {
            // Stops the server even when a step fails.
            server.stop()
        }
    }
}
