package com.alreria.bizkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alreria.bizkt.StandIn
import com.alreria.bizkt.waitUntil
import com.idcastunai.yudcas.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import standin.ServerStandIn
import unnamed.FormOptions
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoanStepsTest {
    @get:Rule
    val standIn = StandIn()

    /** A user whose profile is complete on the server, with its four photos. */
    private fun completeProfile(mobile: String = "081234567") {
        standIn.loggedIn(mobile)
        // Each of the four profile photos gets a record pointing at a small file written into the
        // server's uploads directory, with ids 7000 to 7003.
        val files = listOf("KTP_PHOTO", "KTP_PHOTO_2", "HOUSEHOLD_REGISTER", "EMPLOYMENT_PHOTO").mapIndexed { i, type ->
            mapOf("id" to 7000L + i, "fileType" to type,
                "path" to File(standIn.server.uploads, "$type.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32)) }.absolutePath)
        }
        // Choice fields take the first value from FormOptions, so the forms can match each saved
        // value to one of their options.
        standIn.server.records[mobile] = java.util.concurrent.ConcurrentHashMap(mapOf(
            "person" to mapOf("id" to 1L, "fullName" to "Budi Santoso", "credentialNo" to "3171234567890001", "address" to "Jl. Merdeka 1",
                "familyNameInLaw" to "Siti", "gender" to "MALE", "lastEducation" to "S1", "childrenNumber" to FormOptions.childrenCount.valueAt(0),
                "maritalStatus" to "SINGLE", "residenceDuration" to FormOptions.paymentPeriod.valueAt(0),
                "province" to "DKI Jakarta", "city" to "Jakarta Selatan", "district" to "Kebayoran Baru"),
            "employment" to mapOf("id" to 2L, "companyName" to "PT Maju", "companyPhone" to "0215550100", "companyAddress" to "Jl. Sudirman 5",
                "companyProvince" to "DKI Jakarta", "companyCity" to "Jakarta Selatan", "companyDistrict" to "Kebayoran Baru",
                "profession" to FormOptions.occupation.valueAt(0), "salary" to "BELOW_2M"),
            "contacts" to listOf(mapOf("id" to 3L, "name" to "Ibu Sari", "mobile" to "0811111111", "relation" to "PARENT"),
                mapOf("id" to 4L, "name" to "Andi", "mobile" to "0812222222", "relation" to "FRIEND")),
            "bank" to mapOf("id" to 5L, "bankId" to 1L, "bankCode" to "BCA", "bankName" to "Bank Central Asia",
                "bankAccount" to "1234567890", "userName" to "Budi Santoso"),
            "files" to files))
        standIn.server.profiles[mobile] = ServerStandIn.PROFILE_STEPS.toMutableSet()
        // Granted up front, so no permission dialog stands between the taps and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Camera 0 is registered as front-facing, so the liveness screen has a front camera to
        // open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
    }

    /** The screen act has opened; a start of act's own screen, from a save that reached the step before twice, is dropped. */
    private fun opened(act: Activity): Intent? {
        // Every extra start of the same screen is consumed and thrown away; what remains is the
        // next screen, or null.
        while (shadowOf(act).peekNextStartedActivity()?.component?.className == act.javaClass.name) shadowOf(act).nextStartedActivity
        return shadowOf(act).peekNextStartedActivity()
    }

    /** Waits for the screen the router opens after act, checks which it is and opens it. */
    private fun <T : Activity> next(act: Activity, screen: Class<T>): T {
        waitUntil { opened(act) != null }
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Taps continue until the step's save is under way (a form still loading only shows its message), then opens the next screen. */
    private fun <T : Activity> continueTo(act: BaseActivity, screen: Class<T>): T {
        waitUntil {
            // A tap is made only while no dialog is showing and nothing has opened, so taps during
            // a load or a running save don't queue further saves.
            if (!act.getDialog().isShowing && opened(act) == null) tap(act, R.id.tv_continue_to_apply)
            opened(act) != null
        }
        return next(act, screen)
    }

    private fun tap(act: Activity, id: Int) = act.findViewById<View>(id).performClick()

    /** Confirms the prompt, then feeds the front camera frames: a lit, contrasted face; moving between frames when asked. */
    private fun runLiveness(face: FaceYitu, moving: Boolean, afterPrestart: () -> Unit = {}) {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn2).performClick()
        waitUntil { face.preview.camera != null }
        val camera = face.preview.camera!!
        val size = camera.parameters.previewSize
        // A frame is width*height*3/2 bytes, the size of a 4:2:0 preview frame. Bytes alternate
        // base+40 and base-40, so base 100 gives 140, 60, 140, … and base 140 gives 180, 100, ….
        fun frame(base: Int) = ByteArray(size.width * size.height * 3 / 2) { i -> (base + if (i % 2 == 0) 40 else -40).toByte() }
        // Twelve still frames, each handled on the main looper before the next one, come before
        // afterPrestart runs.
        repeat(12) { shadowOf(camera).invokePreviewCallback(frame(100)); shadowOf(Looper.getMainLooper()).idle() }
        afterPrestart()
        repeat(8) { i ->
            if (!face.isFinishing) shadowOf(camera).invokePreviewCallback(frame(if (moving && i % 2 == 1) 140 else 100))
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitUntil { face.isFinishing }
    }

    /** The camera screen's answer goes back to the face check that asked for it. */
    private fun faceCheck(check: FaceCheck, moving: Boolean, afterPrestart: () -> Unit = {}) {
        tap(check, R.id.tv_start)
        val request = shadowOf(check).nextStartedActivityForResult
        // The same start is also queued as a plain start; taking it off keeps opened() and next()
        // from seeing it later.
        shadowOf(check).nextStartedActivity
        val face = Robolectric.buildActivity(FaceYitu::class.java, request.intent).setup().get()
        runLiveness(face, moving, afterPrestart)
        // FaceYitu's result code and intent are delivered to the check as if the system had
        // returned them.
        shadowOf(check).receiveResult(request.intent, shadowOf(face).resultCode, shadowOf(face).resultIntent)
    }

    @Test
    fun everyStepTheRouterOpensIsSavedForTheLoanWhichAfterTheReviewIsUnderReview() {
        completeProfile()
        val loanId = standIn.loan(1, stepsDone = false)
        val person = Robolectric.buildActivity(InfoUserBase::class.java, Intent(RuntimeEnvironment.getApplication(), InfoUserBase::class.java)
            .putExtra("IS_USER_INFO_ONLY", false).putExtra("LOAN_ID", loanId)).setup().get()
        val work = continueTo(person, InfoWorkInfo::class.java)
        val contacts = continueTo(work, InContactInfo::class.java)
        val bank = continueTo(contacts, InfoBankCard::class.java)
        // The bank screen loads the saved card and shows a chooser; item 1 picks the card with
        // code BRI, which the review and the saved loan later show.
        waitUntil { bank.bankCardDto != null && ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        tap(bank, R.id.tv_continue_to_apply)
        val photos = next(bank, UserPhoto::class.java)
        tap(photos, com.alreria.ed.R.id.pb_face_photo)
        // The camera is started for a result; its plain start record is drained the same way as in
        // faceCheck.
        val camera = shadowOf(photos).nextStartedActivityForResult.intent
        shadowOf(photos).nextStartedActivity
        val selfie = File(photos.filesDir, "selfie.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 5)) }
        // The result points at a small selfie file; once the step uploads it, the server's loan
        // lists FACEID_BEST among its photos.
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("RESULT_IMAGE_FILEPATH", selfie.absolutePath))
        waitUntil { "FACEID_BEST" in standIn.server.loans.getValue(loanId)["photos"] as Set<*> }
        tap(photos, R.id.tv_continue_to_apply)
        // The photo screen finishes back to the bank screen, whose continue now leads on to the
        // face check.
        waitUntil { photos.isFinishing }
        tap(bank, R.id.tv_continue_to_apply)
        val check = next(bank, FaceCheck::class.java)
        faceCheck(check, moving = true)
        val review = next(check, AgainCheckLoanInfo::class.java)
        waitUntil { review.findViewById<TextView>(R.id.tv_bank_card).text.toString() == "BRI" }
        tap(review, R.id.tv_continue_to_apply)
        val progress = next(review, PresentationList::class.java)
        waitUntil { progress.findViewById<TextView>(R.id.tv_bank_card_number).text.toString() == "BRI" }
        assertEquals("Tinjauan sedang berlangsung, harap bersabar.", progress.findViewById<TextView>(R.id.progress_title).text.toString())

        val loan = standIn.server.loans.getValue(loanId)
        assertEquals("Budi Santoso", (loan["PERSONINFO"] as Map<*, *>)["fullName"])
        assertEquals("PT Maju", (loan["EMPLOYMENT"] as Map<*, *>)["companyName"])
        assertEquals(2, (loan["contacts"] as List<*>).size)
        assertEquals("BRI", (loan["BANKCARD"] as Map<*, *>)["bankCode"])
        // With every step saved, the server reports the loan as REVIEWING.
        assertEquals("REVIEWING", standIn.server.status(loan))
    }

    @Test
    fun aFaceThatDoesNotMoveInTimeFailsWithItsMessageAndTheStepStaysOpen() {
        completeProfile()
        val loanId = standIn.loan(1, stepsDone = false)
        // Five steps marked done leave only the face step open.
        standIn.server.completeSteps(loanId, listOf("PERSONINFO", "EMPLOYMENT", "CONTACT", "BANKCARD", "TAKING_PICTURES"))
        val check = Robolectric.buildActivity(FaceCheck::class.java, Intent(RuntimeEnvironment.getApplication(), FaceCheck::class.java)
            .putExtra("LOAN_ID", loanId)).setup().get()
        // Eleven seconds of looper time pass after the first frames, so the face that does not
        // move runs out of time.
        faceCheck(check, moving = false) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)) }
        assertEquals(RuntimeApp.string(R.string.hc), check.findViewById<TextView>(R.id.tv_info).text.toString())
        assertFalse(check.isFinishing)
        // The loan's status stays VIVISECTION, so the step remains to be done.
        assertEquals("VIVISECTION", standIn.server.status(standIn.server.loans.getValue(loanId)))
    }
}
