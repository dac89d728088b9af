package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.alreria.ed.R
import com.alreria.ed.views.widget.InputLayout
import com.alreria.ed.views.widget.SpinnerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val standIn = StandIn()

    private inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(
        T::class.java, Intent(RuntimeEnvironment.getApplication(), T::class.java).putExtra("IS_USER_INFO_ONLY", true).putExtra("LOAN_ID", -1L)
    ).setup().get()

    /** Taps a picker field and takes the first choice once the list is there. */
    private fun pick(act: Activity, id: Int) {
        val field = act.findViewById<View>(id)
        waitUntil {
            field.performClick()
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        ShadowAlertDialog.reset()
    }

    /** The camera screen hands a photo back for the panel's request code. */
    private fun photo(act: Activity, panel: Int) {
        act.findViewById<View>(panel).performClick()
        val request = shadowOf(act).nextStartedActivityForResult
        assertEquals(TakePhoto::class.java.name, request.intent.component!!.className)
        val jpeg = File(act.filesDir, "photo_$panel.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("RESULT_IMAGE_FILEPATH", jpeg.absolutePath))
        // The upload's answer has been handled once its loading dialog is gone.
        waitUntil { !(act as BaseActivity).getDialog().isShowing }
    }

    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @Test
    fun personalDataNeedsEveryFieldAndWithItsPhotosIsSavedAndTheWorkStepOpens() {
        standIn.loggedIn("081234567")
        grantCamera()
        val act = open<InfoUserBase>()
        act.findViewById<View>(AppR.id.tv_submit).performClick()
        assertEquals(RuntimeApp.string(AppR.string.gn), ShadowToast.getTextOfLatestToast())
        act.findViewById<InputLayout>(R.id.et_ktp_name).text = "Budi Santoso"
        act.findViewById<InputLayout>(R.id.et_ktp_no).text = "3171234567890001"
        act.findViewById<InputLayout>(R.id.et_family_name_in_law).text = "Siti"
        act.findViewById<InputLayout>(R.id.et_address).text = "Jl. Merdeka 1"
        listOf(R.id.uid_gender, R.id.et_last_education, R.id.et_children_number, R.id.et_marital_status, R.id.et_residence_duration,
            R.id.et_province, R.id.et_city, R.id.et_district).forEach { pick(act, it) }
        assertEquals("Kebayoran Baru", act.findViewById<SpinnerView>(R.id.et_district).text)
        photo(act, R.id.pb_id_photo)
        photo(act, R.id.pb_id_photo_back)
        photo(act, R.id.pb_face_photo)
        waitUntil { standIn.server.profiles["081234567"]?.contains("ktpInfo") == true }

        act.findViewById<View>(AppR.id.tv_submit).performClick()
        waitUntil { act.isFinishing }
        assertEquals(InfoWorkInfo::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        val saved = standIn.server.records.getValue("081234567")["person"] as Map<*, *>
        assertEquals("Budi Santoso", saved["fullName"])
        assertEquals("MALE", saved["gender"])
        assertEquals("DKI Jakarta", saved["province"])
    }
}
