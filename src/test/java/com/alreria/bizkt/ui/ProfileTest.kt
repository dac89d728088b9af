/*
 * Fills the profile screens against the server of the StandIn rule: InfoUserBase, InfoWorkInfo,
 * InContactInfo and InfoBankCard, plus the InfoUser hub. Helpers do the taps a user would make.
 * pick takes the first choice of a picker once its list shows. photo answers the TakePhoto request
 * with a written file and waits for the upload. pickContact answers the system contact pick with a
 * URI that PhoneContacts resolves. Each test then reads the records the server keeps under the
 * user's phone and checks which screen is started next.
 */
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import unnamed.TextFormatter
import com.idcastunai.yudcas.R as AppR

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val standIn = StandIn()

    /**
     * Every screen here is opened with IS_USER_INFO_ONLY true and LOAN_ID -1, so each test starts
     * its screen the same way.
     */
    private inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(
        T::class.java, Intent(RuntimeEnvironment.getApplication(), T::class.java).putExtra("IS_USER_INFO_ONLY", true).putExtra("LOAN_ID", -1L)
    ).setup().get()

    /** Taps a picker field and takes the first choice once the list is there. */
    private fun pick(act: Activity, id: Int) {
        val field = act.findViewById<View>(id)
        // The tap is repeated inside the wait because a tap made before the choices have loaded
        // may open no dialog.
        waitUntil {
            field.performClick()
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        }
        // The first item is always taken, so each saved value is the first item of its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // Clearing the record keeps the next pick from treating this dialog as one already
        // showing.
        ShadowAlertDialog.reset()
    }

    /** Taps the button of the dialog on top (the KTP sample image, the identity confirmation), if one is showing. */
    private fun confirmDialog(button: Int) {
        // Nothing happens when no dialog is showing, so callers may call this whether or not the
        // screen asked.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(button)?.performClick()
    }

    /** The camera screen hands a photo back for the panel's request code. */
    private fun photo(act: Activity, panel: Int) {
        act.findViewById<View>(panel).performClick()
        confirmDialog(AppR.id.btn_ok)
        // Consuming the request lets the next photo call read its own start.
        val request = shadowOf(act).nextStartedActivityForResult
        assertEquals(TakePhoto::class.java.name, request.intent.component!!.className)
        // A file named after the panel id keeps the photos of one screen on separate paths.
        val jpeg = File(act.filesDir, "photo_$panel.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // The file's absolute path goes back under RESULT_IMAGE_FILEPATH with an OK result for the
        // same request intent.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("RESULT_IMAGE_FILEPATH", jpeg.absolutePath))
        // The upload's answer has been handled once its loading dialog is gone.
        waitUntil { !(act as BaseActivity).getDialog().isShowing }
    }

    /**
     * Camera and storage permissions are granted up front, so no permission step stands between a
     * panel tap and the TakePhoto start.
     */
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @Test
    fun personalDataNeedsEveryFieldAndWithItsPhotosIsSavedAndTheWorkStepOpens() {
        standIn.loggedIn("081234567")
        grantCamera()
        val act = open<InfoUserBase>()
        // Submitting the empty form is expected only to raise the gn toast.
        act.findViewById<View>(AppR.id.tv_submit).performClick()
        assertEquals(RuntimeApp.string(AppR.string.gn), ShadowToast.getTextOfLatestToast())
        act.findViewById<InputLayout>(R.id.et_ktp_name).text = "Budi Santoso"
        act.findViewById<InputLayout>(R.id.et_ktp_no).text = "3171234567890001"
        act.findViewById<InputLayout>(R.id.et_family_name_in_law).text = "Siti"
        act.findViewById<InputLayout>(R.id.et_address).text = "Jl. Merdeka 1"
        // The pickers run in list order, so province is chosen before city and city before
        // district, each with its first choice.
        listOf(R.id.uid_gender, R.id.et_last_education, R.id.et_children_number, R.id.et_marital_status, R.id.et_residence_duration,
            R.id.et_province, R.id.et_city, R.id.et_district).forEach { pick(act, it) }
        // The district shows the first choice offered after the first province and city.
        assertEquals("Kebayoran Baru", act.findViewById<SpinnerView>(R.id.et_district).text)
        photo(act, R.id.pb_id_photo)
        photo(act, R.id.pb_id_photo_back)
        photo(act, R.id.pb_face_photo)
        // The uploads are awaited through the server's record of finished steps before the form is
        // submitted.
        waitUntil { standIn.server.profiles["081234567"]?.contains("ktpInfo") == true }

        act.findViewById<View>(AppR.id.tv_submit).performClick()
        // The form is sent by btn2 on the dialog that follows submit.
        confirmDialog(AppR.id.btn2)
        waitUntil { act.isFinishing }
        assertEquals(InfoWorkInfo::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        // The person record holds the typed text and the first choice of each picker, for example
        // MALE for gender.
        val saved = standIn.server.records.getValue("081234567")["person"] as Map<*, *>
        assertEquals("Budi Santoso", saved["fullName"])
        assertEquals("MALE", saved["gender"])
        assertEquals("DKI Jakarta", saved["province"])
        // A second screen is opened to see that the saved values come back from the server.
        val again = open<InfoUserBase>()
        waitUntil { again.findViewById<InputLayout>(R.id.et_ktp_name).text == "Budi Santoso" }
        // Neither the saved nor the reloaded personal data reaches the device log.
        assertEquals(emptyList<String>(), ShadowLog.getLogs().map { it.msg }.filter { "3171234567890001" in it })
    }

    @Test
    fun workDataWithItsPhotoIsSavedAndTheContactsStepOpens() {
        standIn.loggedIn("081234567")
        grantCamera()
        val act = open<InfoWorkInfo>()
        act.findViewById<InputLayout>(R.id.et_company_name).text = "PT Maju"
        act.findViewById<InputLayout>(R.id.et_company_phone).text = "0215550100"
        act.findViewById<InputLayout>(R.id.et_companyAddress).text = "Jl. Sudirman 5"
        // The same first-choice rule gives ACCOUNTING and the first province, city and district.
        listOf(R.id.st_profession, R.id.st_salary, R.id.et_province, R.id.et_city, R.id.et_district).forEach { pick(act, it) }
        photo(act, R.id.pb_id_work)
        act.findViewById<View>(AppR.id.tv_submit).performClick()
        waitUntil { act.isFinishing }
        assertEquals(InContactInfo::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        // The employment record stores the work address choices as companyCity and
        // companyDistrict.
        val saved = standIn.server.records.getValue("081234567")["employment"] as Map<*, *>
        assertEquals("PT Maju", saved["companyName"])
        assertEquals("ACCOUNTING", saved["profession"])
        assertEquals("Jakarta Selatan", saved["companyCity"])
        assertEquals("Kebayoran Baru", saved["companyDistrict"])
    }

    private fun bankCard(): InfoBankCard = Robolectric.buildActivity(
        InfoBankCard::class.java,
        Intent(RuntimeEnvironment.getApplication(), InfoBankCard::class.java)
            .putExtra("LOAN_APP_ID", -1L).putExtra("IS_USER_INFO_ONLY", true).putExtra("LOAN_ID", -1L)
    ).setup().get()

    private fun account(act: InfoBankCard, number: String, check: String) {
        act.findViewById<InputLayout>(R.id.et_bank_account_no).text = number
        act.findViewById<InputLayout>(R.id.et_bank_account_no_check).text = check
        act.findViewById<InputLayout>(R.id.et_bank_account_name).text = "Budi Santoso"
        act.findViewById<View>(AppR.id.tv_submit).performClick()
    }

    @Test
    fun aBankCardFromTheListIsSavedOnlyWhenBothAccountNumbersMatch() {
        standIn.loggedIn("081234567")
        val act = bankCard()
        // The user has no card yet: the detail answers none, and the card is the one the pick starts.
        waitUntil { !act.getDialog().isShowing && ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // Item 1 is the second bank offered, and its code is the one the saved card must carry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        // The account and check numbers differ, so the po toast built with the bv text is
        // expected.
        account(act, "1234567890", "1234567899")
        assertEquals(TextFormatter.formatResource(AppR.string.po, RuntimeApp.string(AppR.string.bv)), ShadowToast.getTextOfLatestToast())
        // Matching numbers send the card, and the screen then finishes.
        account(act, "1234567890", "1234567890")
        waitUntil { act.isFinishing }
        val saved = standIn.server.records.getValue("081234567")["bank"] as Map<*, *>
        assertEquals("BRI", saved["bankCode"])
        assertEquals("1234567890", saved["bankAccount"])
    }

    @Test
    fun theHubShowsEveryStepDoneAndTheLimitOnceTheProfileIsSaved() {
        standIn.loggedIn("081234567")
        // Seeding every entry of PROFILE_STEPS marks the whole profile as done on the server.
        standIn.server.profiles["081234567"] = standin.ServerStandIn.PROFILE_STEPS.toMutableSet()
        val hub = open<InfoUser>()
        val limit = hub.findViewById<android.widget.TextView>(AppR.id.tv_max_amount)
        waitUntil { limit.text.toString() == TextFormatter.formatAmountWithUnit(java.math.BigDecimal(5000000)) }
        listOf(AppR.id.ic_flag_base, AppR.id.ic_flag_job, AppR.id.ic_flag_contact, AppR.id.ic_flag_bank).forEach {
            // Each step flag must have been drawn from the bj drawable.
            assertEquals(AppR.drawable.bj, shadowOf(hub.findViewById<android.widget.ImageView>(it).drawable).createdFromResId)
        }
    }

    /** Taps a contact row and picks a phone contact in the system picker. */
    private fun pickContact(act: InContactInfo, row: Int, contact: String) {
        act.findViewById<View>(row).performClick()
        // If an alert is showing after the row tap, its positive button is pressed before the
        // picker is expected.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(android.content.DialogInterface.BUTTON_POSITIVE)?.performClick()
        // Idling the main looper runs the work posted by the tap, so the pick intent is recorded
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // The URI's last segment is the PhoneContacts key, so 1, 2 and 3 select its three entries.
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.parse("content://com.android.contacts/data/phones/$contact")))
    }

    @Test
    fun twoContactsPickedFromThePhoneAreSavedAndAChangedOneIsUpdated() {
        standIn.loggedIn("081234567")
        // Contacts access, the provider registered under the contacts authority and a resolvable
        // phone pick intent together let the screen start a pick and read its answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneContacts::class.java, android.provider.ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_PICK).setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "contacts.example"; name = "Picker" } }
        )
        val act = open<InContactInfo>()
        pickContact(act, R.id.ucr_parent, "1")
        pickContact(act, R.id.ucr_friend, "2")
        act.findViewById<View>(AppR.id.tv_submit).performClick()
        waitUntil { act.isFinishing }
        assertEquals(InfoBankCard::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val saved = { standIn.server.records.getValue("081234567")["contacts"] as List<Map<String, Any?>> }
        // The contacts are saved in row order, parent first and then friend.
        assertEquals(listOf("Ibu Sari", "Andi"), saved().map { it["name"] })

        val again = open<InContactInfo>()
        // The reopened screen must show the stored parent before it is changed.
        waitUntil { again.findViewById<com.alreria.ed.views.widget.ContactRow>(R.id.ucr_parent).configBean?.name == "Ibu Sari" }
        pickContact(again, R.id.ucr_parent, "3")
        // No submit follows this pick, so the wait shows that the change reaches the server from
        // the pick alone.
        waitUntil { saved().first { it["relation"] == "PARENT" }["name"] == "Bapak Joko" }
    }
}
