/*
 * Takes one photo with TakePhoto under Robolectric. The test presses the shutter and waits for the
 * reset row that shows a captured picture. OK must then finish the screen with RESULT_OK and,
 * under RESULT_IMAGE_FILEPATH, the path of an existing file.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.PhotoType
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TakePhotoTest {
    @Test
    fun aPhotoIsTakenKeptAsAFileAndItsPathReturned() {
        // CAMERA_TYPE carries the PhotoType as its enum name.
        val camera = Robolectric.buildActivity(
            TakePhoto::class.java,
            Intent(RuntimeEnvironment.getApplication(), TakePhoto::class.java).putExtra("CAMERA_TYPE", PhotoType.KTP_FRONT.name)
        ).setup().get()
        camera.findViewById<View>(R.id.iv_camera_button).performClick()
        // The capture finishes some time after the click, so the test polls until the reset row
        // appears.
        waitUntil { camera.findViewById<View>(R.id.ll_camera_reset).visibility == View.VISIBLE }
        camera.findViewById<View>(R.id.iv_camera_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val path = shadowOf(camera).resultIntent.getStringExtra("RESULT_IMAGE_FILEPATH")!!
        assertTrue(File(path).isFile)
        assertTrue(camera.isFinishing)
    }
}
