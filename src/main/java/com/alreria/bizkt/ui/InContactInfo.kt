/*
 * Shows a screen for entering two emergency contacts, a parent and a friend. On open it reads the
 * mode and loan id from the intent, wires up the rows and buttons, and loads the stored contacts
 * from the server to prefill the rows and remember their ids. Tapping a row asks for contacts
 * permission and opens the picker. The result fills the row and, if that contact already has a
 * server id, updates it at once. Submit either saves both contacts and moves to the bank card
 * screen, or posts them against the loan and continues the loan flow. Every network call shows a
 * dialog, posts, then decrypts and parses the reply in the same way.
 */
package com.alreria.bizkt.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.idcastunai.yudcas.R
import com.alreria.bizkt.proguard.EmergencyDataTro
import com.alreria.bizkt.proguard.EmgencyLoanDato
import com.alreria.bizkt.proguard.EmgencyUserDato
import com.alreria.bizkt.proguard.EmgencyVM
import com.alreria.bizkt.proguard.TypeOfRelation
import com.alreria.ed.R as EdR
import com.alreria.ed.views.widget.ContactRow
import kotlin.Pair
import kotlin.Triple
import kotlin.text.Charsets
import unnamed.onClick
import unnamed.DeviceParams
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AesCipher
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.ContactLayoutMode
import unnamed.ContactRowBinding
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.PermissionRequester
import unnamed.ResponseBodyReader
import unnamed.TextFormatter
import unnamed.ToastHelper
import unnamed.UiHelper

class InContactInfo : StepActivity() {

    /**
     * -1 means no loan; submitLoanContacts does nothing while it stays -1.
     */
    private var loanId: Long = -1
    /**
     * Set by ContactPermissionCallback from the dialog answer. It is a plain field, so each new
     * instance of the screen starts at false.
     */
    var contactPermissionGranted = false
    /**
     * True shows Submit, which saves the profile contacts and then opens the bank card step. False
     * shows Continue, which attaches the contacts to the loan. The default matches the intent
     * default.
     */
    private var isUserInfoOnly = true
    /**
     * These are the server ids of the stored contacts, filled by fillContactRows, and -1 means
     * none is stored. submitContacts creates new contacts only when both are -1, and
     * onActivityResult sends an update at once when the id is not -1.
     */
    private var parentId = -1L
    private var friendId = -1L

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return Color.LTGRAY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.au)
        // A launch without this extra behaves as profile mode.
        isUserInfoOnly = intent.getBooleanExtra("IS_USER_INFO_ONLY", true)
        // Stays -1 when the extra is absent, which blocks submitLoanContacts.
        loanId = intent.getLongExtra("LOAN_ID", -1)
        // The mode decides which one of the two action buttons is visible.
        findViewById<TextView>(EdR.id.tv_submit).visibility = if (isUserInfoOnly) View.VISIBLE else View.GONE
        findViewById<TextView>(EdR.id.tv_continue_to_apply).visibility = if (isUserInfoOnly) View.GONE else View.VISIBLE
        findViewById<TextView?>(R.id.tv_actionbar_title)?.setText(R.string.u4)
        findViewById<TextView?>(R.id.tv_bottom_info)?.text =
            TextFormatter.formatResource(R.string.bx, getString(R.string.bi))
        // canLeave returns true, so the toolbar back opens the exit confirmation instead of
        // finishing directly.
        UiHelper.setBackButtonListener(this) {
            if (canLeave()) {
                UiHelper.confirmExit(this)
            } else {
                finish()
            }
        }
        bindSteps(isUserInfoOnly, 2, ContactLayoutMode.FOLD)
        findViewById<TextView>(EdR.id.tv_bottom_info).text =
            TextFormatter.formatResource(R.string.bx, getString(R.string.bi))
        // 1001 and 1002 are the keys onActivityResult uses to choose the parent or friend row.
        UiHelper.setOnClick(findViewById<ContactRow>(EdR.id.ucr_parent)) {
            checkPermissionAndPickContact(1001)
        }
        UiHelper.setOnClick(findViewById<ContactRow>(EdR.id.ucr_friend)) {
            checkPermissionAndPickContact(1002)
        }
        // Rows start with empty placeholders, so validation fails until server data or a pick
        // fills in the name and mobile.
        resetContactRows()
        UiHelper.setOnClick(findViewById<TextView>(EdR.id.tv_submit)) {
            submitContacts()
        }
        UiHelper.setOnClick(findViewById<TextView>(EdR.id.tv_continue_to_apply)) {
            submitLoanContacts()
        }
        // Loads asynchronously; on an OK reply fillContactRows replaces the placeholders and
        // records the ids.
        fetchContractDetail { fillContactRows(it) }

    }

    /**
     * Finishing after starting the bank card step means back from there does not return to this
     * screen.
     */
    private fun openBankCard() {
        InfoBankCard.start(this, -1L, true, -1L)
        finish()
    }

    /**
     * Asks for READ_CONTACTS with request code 0. The callback receives this activity and the row
     * code, so it can start the picker for the right row.
     */
    private fun checkPermissionAndPickContact(targetId: Int) {
        PermissionRequester.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_CONTACTS),
            0, ContactPermissionCallback(this, targetId)
        )
    }

    companion object {
        /**
         * A null activity returns without starting anything. IS_USER_INFO_ONLY picks the mode and
         * LOAN_ID the loan, and the screen is kept out of recents.
         */
        @JvmStatic
        fun start(activity: Activity?, isUserInfoOnly: Boolean, loanId: Long) {
            val context = activity ?: return
            val intent = Intent(context, InContactInfo::class.java)
            intent.putExtra("IS_USER_INFO_ONLY", isUserInfoOnly)
            intent.putExtra("LOAN_ID", loanId)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }
    }

    /**
     * Profile-mode submit. If neither contact is stored (both ids -1), it posts both rows as new
     * contacts and moves on only when the server's data is true. If either id is set, it makes no
     * save here and goes straight to the bank card step. Picks on rows with a stored id are sent
     * by onActivityResult instead.
     */
    private fun submitContacts() {
        if (!validateContacts()) return
        if (friendId == -1L && parentId == -1L) {
            val contacts = listOf(
                findViewById<ContactRow>(EdR.id.ucr_parent).configBean.toModel(),
                findViewById<ContactRow>(EdR.id.ucr_friend).configBean.toModel()
            )
            // Runs only for an OK envelope; null or false data keeps the user on this screen.
            saveContacts(contacts) { success ->
                if (success == true) openBankCard()
            }
        } else {
            openBankCard()
        }
    }

    /**
     * Needs exactly two contacts. Null, or any other count such as 1 or 3, resets both rows to
     * blanks and returns before the ids are touched.
     */
    private fun fillContactRows(contacts: List<EmgencyUserDato>?) {
        if (contacts == null || contacts.size != 2) {
            resetContactRows()
            return
        }
        // Keys are relation names, so each contact goes to the row whose relation matches. A
        // contact with an unknown or null relation finds no binding and is skipped. If both
        // contacts share one relation, the later one wins.
        val rows = mapOf<String?, ContactRowBinding>(
            TypeOfRelation.PARENT.name to ContactRowBinding(findViewById(EdR.id.ucr_parent), parentId),
            TypeOfRelation.FRIEND.name to ContactRowBinding(findViewById(EdR.id.ucr_friend), friendId)
        )
        for (contact in contacts) {
            val binding = rows[contact?.relation]
            if (binding != null) {
                binding.row?.configBean = contact?.toUI()
                binding.id = contact?.id
            }
        }
        // A null id in the reply gives -1. Example: PARENT with id 57 and FRIEND with a null id
        // give parentId 57 and friendId -1.
        parentId = rows.getValue(TypeOfRelation.PARENT.name).id ?: -1L
        friendId = rows.getValue(TypeOfRelation.FRIEND.name).id ?: -1L
    }

    /**
     * Checks the parent row and then the friend row, stopping at the first incomplete one with its
     * toast; both rows use the same message. It then rejects identical mobiles, comparing the
     * strings exactly, so the same number written in two formats passes.
     */
    private fun validateContacts(): Boolean {
        data class ContactValidateRule(
            val row: ContactRow, val errorMsg: Int
        )

        val rules = listOf<ContactValidateRule>(
            ContactValidateRule(findViewById(EdR.id.ucr_parent), R.string.pp),
            ContactValidateRule(findViewById(EdR.id.ucr_friend), R.string.pp),
        )

        for (rule in rules) {
            if (!validateRow(rule.row to rule.errorMsg)) {
                return false
            }
        }
        if (findViewById<ContactRow>(EdR.id.ucr_parent).configBean.mobile == findViewById<ContactRow>(
                EdR.id.ucr_friend
            ).configBean.mobile
        ) {
            Toast.makeText(this@InContactInfo, R.string.pu, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Returns whether the row is complete and shows the paired message as a toast when it is not.
     */
    private fun validateRow(pair: Pair<ContactRow, Int>): Boolean {
        val rowIncomplete = !isRowComplete(pair.first)
        return if (rowIncomplete) {
            UiHelper.showToast(getString(pair.second))
            false
        } else {
            true
        }
    }

    /**
     * The empty strings set by resetContactRows fail this check, so a row nobody has filled never
     * validates.
     */
    private fun isRowComplete(row: ContactRow?): Boolean {
        return row != null && row.configBean != null && !TextFormatter.isNullOrEmpty(row.configBean.mobile) && !TextFormatter.isNullOrEmpty(
            row.configBean.name
        )
    }

    private fun canLeave(): Boolean {
        return true
    }

    /**
     * Hardware back is consumed after the exit confirmation is shown; other keys fall through to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canLeave()) {
                UiHelper.confirmExit(this)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Puts blank parent and friend beans in place, built from the same two-element list a contact
     * pick produces.
     */
    private fun resetContactRows() {
        findViewById<ContactRow>(EdR.id.ucr_parent).configBean =
            EmgencyVM.newParent(listOf("", ""))
        findViewById<ContactRow>(EdR.id.ucr_friend).configBean =
            EmgencyVM.newFriend(listOf("", ""))
    }

    /**
     * Loan-mode submit. It needs a loan id and valid rows, and it sends both rows tagged with
     * loanId whatever their stored ids. When the data is true it hands off to
     * LoanActions.checkAndGo with step "CONTACT".
     */
    private fun submitLoanContacts() {
        if (loanId == -1L || !validateContacts()) return
        val params = listOf(
            findViewById<ContactRow>(EdR.id.ucr_parent).configBean.toLoanModel(loanId),
            findViewById<ContactRow>(EdR.id.ucr_friend).configBean.toLoanModel(loanId)
        )
        submitLoanRecord(params) { success ->
            if (success == true) LoanActions.checkAndGo(this, "CONTACT", loanId)
        }
    }

    /**
     * POSTs the new contacts while showing a dialog, awaits the reply, decrypts the body and reads
     * it as Envelope<Boolean>. The callback runs only for an OK envelope and receives its data,
     * which may be null. A non-OK envelope shows its message, and no callback runs on any failure.
     */
    private fun saveContacts(contacts: List<EmergencyDataTro>, block: (Boolean?) -> Unit) {
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            // Rebuilds the response Triple, passing the first two elements through unchanged and
            // replacing the third with the parsed result.
            val triple = withMainContext {
                val request = ApiClient.post("v2/record/contract", contacts)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                // the response body is encrypted and is decrypted before it is parsed
                val result = when (val raw = response.third) {
                    is ApiResult.Success -> {
                        val text = raw.value
                        // Any exception from decryption or parsing becomes an ApiResult error, so
                        // it takes the same failure path as a transport error.
                        try {
                            // Only the lengths of the raw and decrypted text are logged, not their
                            // content.
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                            // ApiClient supplies the key and IV; the decrypted text is JSON read
                            // through the shared object mapper.
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeBooleanType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(raw.error)
                }
                Triple(response.first, response.second, result)
            }
            // The dialog closes before the outcome is handled, so it goes away on success and
            // failure alike.
            dismissDialog(null)
            when (val result = triple.third) {
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (envelope.isOK()) {
                        block(envelope.data)
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = result.error
                    Logger.logError(error)
                    // Only an AuthException two causes deep goes to the shared HTTP error handler;
                    // any other error shows its message as a toast.
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@InContactInfo, error)
                    } else {
                        showToast(error.message)
                    }
                }
            }
        }
    }

    /**
     * Uses the same request flow, but POSTs device info to the detail endpoint and parses a list
     * of contacts. On an OK envelope the list, possibly null, goes to the callback. Failures are
     * logged under "query" and shown through ToastHelper.
     */
    private fun fetchContractDetail(block: (List<EmgencyUserDato>?) -> Unit) {
        val extra = emptyMap<String, Any?>()
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(List::class.java.name)
            // With map plus map, keys from extra would override device-info keys of the same name;
            // extra is empty here.
            val body = DeviceParams.getDeviceInfo() + extra
            val triple = withMainContext {
                val request = ApiClient.post("v2/record/contract/detail", body)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                // the response body is encrypted and is decrypted before it is parsed
                val result = when (val raw = response.third) {
                    is ApiResult.Success -> {
                        val text = raw.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeContactListType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(raw.error)
                }
                Triple(response.first, response.second, result)
            }
            dismissDialog(null)
            Logger.tag("TEST").debug(triple.second.toString())
            when (val result = triple.third) {
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (envelope.isOK()) {
                        block(envelope.data)
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = result.error
                    Logger.error("query", error)
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@InContactInfo, error)
                    } else {
                        ToastHelper.show(error.message)
                    }
                }
            }
        }
    }

    /**
     * POSTs the loan-tied contacts to the loan-record endpoint. Reply handling matches
     * saveContacts, and the Boolean data reaches the callback only on an OK envelope.
     */
    private fun submitLoanRecord(params: List<EmgencyLoanDato>, block: (Boolean?) -> Unit) {
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            val triple = withMainContext {
                val request = ApiClient.post("v2/loan-record/contact", params)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                // the response body is encrypted and is decrypted before it is parsed
                val result = when (val raw = response.third) {
                    is ApiResult.Success -> {
                        val text = raw.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeBooleanType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(raw.error)
                }
                Triple(response.first, response.second, result)
            }
            dismissDialog(null)
            when (val result = triple.third) {
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (envelope.isOK()) {
                        block(envelope.data)
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = result.error
                    Logger.logError(error)
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@InContactInfo, error)
                    } else {
                        showToast(error.message)
                    }
                }
            }
        }
    }

    /**
     * Updates one stored contact with PUT, sending device info merged with id, name, mobile and
     * relation; these four fields win any key clash. It has no callback: success is silent, and
     * only errors surface, as toasts or through the HTTP error handler.
     */
    private fun saveContact(id: Long, name: String, mobile: String, relation: String) {
        val extra = mapOf("id" to id, "name" to name, "mobile" to mobile, "relation" to relation)
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            val body = DeviceParams.getDeviceInfo() + extra
            val triple = withMainContext {
                val request = ApiClient.put("v2/record/contract", body)
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                // the response body is encrypted and is decrypted before it is parsed
                val result = when (val raw = response.third) {
                    is ApiResult.Success -> {
                        val text = raw.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, EnvelopeBooleanType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(raw.error)
                }
                Triple(response.first, response.second, result)
            }
            dismissDialog(null)
            when (val result = triple.third) {
                is ApiResult.Success -> {
                    val envelope = result.value
                    if (!envelope.isOK()) {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    val error = result.error
                    Logger.logError(error)
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@InContactInfo, error)
                    } else {
                        showToast(error.message)
                    }
                }
            }
        }
    }

    /**
     * The contact is read for every result before the request code is checked. Codes other than
     * 1001 and 1002 change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // picked holds the name at index 0 and the mobile at index 1, matching the order given to
        // saveContact below.
        val picked = LoanActions.readContact(this,data)
        // rel pairs the row's stored id, captured when the map is built, with its relation. filler
        // builds the bean lazily, so only the matched row's bean is created.
        data class ContactBinding(val row: ContactRow, val filler: () -> EmgencyVM?, val rel: Pair<Long, TypeOfRelation>)
        val bindings = mapOf(
            1001 to ContactBinding(findViewById(EdR.id.ucr_parent), { EmgencyVM.newParent(picked) }, parentId to TypeOfRelation.PARENT),
            1002 to ContactBinding(findViewById(EdR.id.ucr_friend), { EmgencyVM.newFriend(picked) }, friendId to TypeOfRelation.FRIEND)
        )
        // Example: a pick for 1001 while parentId is 57 replaces the parent bean and PUTs id 57
        // with the picked name, mobile and relation PARENT; with parentId -1 the bean is replaced
        // but nothing is sent.
        bindings[requestCode]?.let { pick ->
            pick.row.configBean = pick.filler()
            // The pick is sent to the server right away only when that row's contact is stored.
            // Otherwise it stays local until submit.
            if (pick.rel.first != -1L) saveContact(pick.rel.first, picked[0], picked[1], pick.rel.second.name)
        }
    }
}
