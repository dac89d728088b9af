/*
 * Lets a BaseActivity load loan details, file records, regions and a file list from the server,
 * and also pick and read a phone contact, turn form DTOs into request maps, build a shake
 * animation and open a store link. Each loader shows a dialog, runs the post inside launchInScope
 * with withMainContext, and dismisses the dialog. It then passes envelope.data to the caller's
 * block, toasts the envelope message, or sends failures whose cause's cause is an AuthException to
 * handleHttpError, which decrypts the error body and may start Login. checkAndGo chains
 * loadLoanDetail into StatusRouter routing, and LoanActions re-exposes most helpers as plain
 * functions.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.bizkt.ui.AgainCheckLoanInfo
import com.alreria.bizkt.ui.BaseActivity
import com.alreria.bizkt.ui.CommWebAct
import com.alreria.bizkt.ui.Login
import com.alreria.bizkt.ui.NetworkErrorTip
import com.alreria.bizkt.ui.PresentationList
import com.alreria.ed.transobjs.EmplyDto
import com.alreria.ed.transobjs.FileItem
import com.alreria.ed.transobjs.ItemLoanDetail
import com.alreria.ed.transobjs.LoanItemList
import com.alreria.ed.transobjs.PersonInfoDto

/**
 * Posts the device info merged with loanId. block is called only when the envelope is OK. A non-OK
 * envelope or a failed request ends in a toast or handleHttpError, and block is never called in
 * those cases.
 */
fun BaseActivity.loadLoanDetail(
    loanId: Long,
    block: (ItemLoanDetail?) -> Unit
) {
    // The endpoint depends on App.isNewProcess(), and both endpoints receive the same body.
    val api = if (App.isNewProcess()) "v2/loan/detail/expand" else "v2/loan/detail"
    val data = mapOf("loanId" to loanId)
    // This dialog is dismissed right after the post returns and before any branch runs, so block
    // and the toasts run with it closed.
    showDialog(null)
    launchInScope {
        Logger.tag("TEST").debug(ItemLoanDetail::class.java.name)
        // Map plus gives the right-hand entries priority, so a loanId key already present in
        // getDeviceInfo would be replaced by this call's loanId.
        val body = DeviceParams.getDeviceInfo() + data
        // Only the response, which is logged, and the result are used, and the first component is
        // ignored.
        val (_, response, result) = withMainContext {
            ApiClient.post<Envelope<ItemLoanDetail>, Map<String, Any?>>(
                api,
                body
            )
        }
        dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope!!.isOK()) {
                    block(envelope.data)
                } else {
                    showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                // Only an AuthException two levels down the cause chain goes to handleHttpError,
                // and any other failure just shows its message.
                if (error.cause?.cause is AuthException) {
                    // relogin cases.
                    handleHttpError(error)

                } else {
                    ToastHelper.show(error.message)
                }
            }

        }
    }
}

/**
 * Opens a picker limited to phone-number rows. If no activity can handle the intent, nothing
 * starts and no result ever arrives for code. The picked row comes back in onActivityResult, where
 * readContact can query it.
 */
fun pickContact(activity: Activity, code: Int) {
    val intent = Intent(Intent.ACTION_PICK)
    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
    if (intent.resolveActivity(activity.packageManager) != null) {
        activity.startActivityForResult(intent, code)
    }
}

/**
 * Copies the eight employment fields into a map keyed by field name, in the order they are listed.
 */
fun toEmploymentMap(dto: EmplyDto): Map<String, String> {
    return mapOf(
        "companyName" to dto.companyName, "salary" to dto.salary,
        "companyPhone" to dto.companyPhone, "companyCity" to dto.companyCity,
        "companyDistrict" to dto.companyDistrict, "companyProvince" to dto.companyProvince,
        "companyAddress" to dto.companyAddress, "profession" to dto.profession
    )
}

/**
 * credentialType is always the fixed literal, and id is added only when it is neither -1 nor 0. So
 * a DTO with id 0 gives 13 keys, and one with id 42 gives 14.
 */
fun toPersonInfoMap(dto: PersonInfoDto): Map<String, Any?> {
    return mapOf(
        "fullName" to dto.fullName, "familyNameInLaw" to dto.familyNameInLaw, "credentialNo" to dto.credentialNo,
        "credentialType" to "KTP", "gender" to dto.gender, "lastEducation" to dto.lastEducation,
        "maritalStatus" to dto.maritalStatus, "childrenNumber" to dto.childrenNumber,
        "residenceDuration" to dto.residenceDuration, "address" to dto.address,
        "province" to dto.province, "city" to dto.city, "district" to dto.district
    ) + if (dto.id != -1L && dto.id != 0L) mapOf("id" to dto.id) else emptyMap()
}

/**
 * Moves the view along x only, in pixels. CycleInterpolator(4f) turns progress into a sine, so the
 * offset swings between about -20 and +20 px, four times in 300 ms, about 75 ms per swing.
 */
fun shake(): Animation {
    val animation = TranslateAnimation(0f, 20f, 0f, 0f)
    animation.setInterpolator(CycleInterpolator(4f))
    animation.duration = 300
    return animation
}

/**
 * Passes path and fileType to v2/record/file as separate arguments, without device info, and hands
 * the returned string to block when the envelope is OK. Unlike loadLoanDetail it logs nothing and
 * toasts failures through showToast.
 */
fun BaseActivity.loadRecordFile(
    path: String,
    fileType: String,
    block: (String?) -> Unit
) {
    showDialog(null)
    launchInScope {
        val (_, _, result) = withMainContext {
            ApiClient.post<Envelope<String>, String, String>("v2/record/file",
                path, fileType)
        }
        dismissDialog(null)
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope!!.isOK()) {
                    block(envelope.data)
                } else {
                    showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                if (error.cause?.cause is AuthException) {
                    // relogin cases.
                    handleHttpError(error)

                } else {
                    showToast(error.message)
                }
            }

        }
    }
}

/**
 * Follows the same flow as loadRecordFile, with loanId as a third argument to the loan-record
 * endpoint.
 */
fun BaseActivity.loadLoanFile(
    path: String,
    fileType: String,
    loanId: Long,
    block: (String?) -> Unit
) {
    showDialog(null)
    launchInScope {
        val (_, _, result) = withMainContext {
            ApiClient.post<Envelope<String>, String, String, Long>("v2/loan-record/file",
                path, fileType, loanId)
        }
        dismissDialog(null)
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope!!.isOK()) {
                    block(envelope.data)
                } else {
                    showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                if (error.cause?.cause is AuthException) {
                    // relogin cases.
                    handleHttpError(error)

                } else {
                    showToast(error.message)
                }
            }

        }
    }
}

/**
 * Sends id and region merged into the device info, and a null region stays in the map as a null
 * value. On an OK envelope, block receives envelope.data as the region list.
 */
fun BaseActivity.loadRegions(
    region: String?,
    id: Long, block: (List<RegionFromServerDato>) -> Unit
) {
    val data = mapOf("id" to id, "region" to region)

    showDialog(null)

    launchInScope {
        Logger.tag("TEST").debug(List::class.java.name)
        val body = DeviceParams.getDeviceInfo() + data
        val (_, response, result) = withMainContext {
            ApiClient.post<Envelope<List<RegionFromServerDato>>, Map<String, Any?>>(
                "v2/city",
                body
            )
        }
        dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope!!.isOK()) {
                    block(envelope.data)
                } else {
                    showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                if (error.cause?.cause is AuthException) {
                    // relogin cases.
                    handleHttpError(error)

                } else {
                    ToastHelper.show(error.message)
                }
            }

        }
    }
}

fun BaseActivity.loadFileList(
    block: (List<FileItem>) -> Unit
) {
    // With this empty map the request body is just the device info.
    val data = mapOf<String, Any>()

    showDialog(null)

    launchInScope {
        Logger.tag("TEST").debug(List::class.java.name)
        val body = DeviceParams.getDeviceInfo() + data
        val (_, response, result) = withMainContext {
            ApiClient.post<Envelope<List<FileItem>>, Map<String, Any?>>(
                "v2/record/file/detail",
                body
            )
        }
        dismissDialog(null)
        Logger.tag("TEST").debug(response.toString())
        when (result) {
            is ApiResult.Success -> {
                val envelope = result.value
                if (envelope!!.isOK()) {
                    block(envelope.data)
                } else {
                    showToast(ErrorMessage.from(envelope.message))
                }
            }
            is ApiResult.Failure -> {
                val error = result.error
                Logger.error("query", error)
                if (error.cause?.cause is AuthException) {
                    // relogin cases.
                    handleHttpError(error)

                } else {
                    ToastHelper.show(error.message)
                }
            }
        }
    }
}

/**
 * When status equals the auditing value stored in PreferenceUtil, the detail-check screen opens
 * and this activity finishes without any request. Otherwise the loan is loaded. A null loan shows
 * a toast, and StatusRouter.route returning true ends handling. When it returns false,
 * PresentationList is launched and the activity finishes, whatever needFinishActivity says, since
 * that flag only reaches StatusRouter.
 */
fun BaseActivity.checkAndGo(status: String?,
                            loanId: Long, needFinishActivity: Boolean = true) {
    if (status == PreferenceUtil.getInstance().auditing) {
        AgainCheckLoanInfo.start(this, loanId)
        finish()
        return
    }
    loadLoanDetail(loanId) { loan ->
        if (loan == null) {
            showToast(getString(R.string.fe))
            return@loadLoanDetail
        }
        if (StatusRouter.route(this, loan.status, loan.id, loan.productId, needFinishActivity)) return@loadLoanDetail
        PresentationList.launch(this, loanId)
        finish()
    }
}

/**
 * Finishes this activity first and then still uses it as the context to start the network error
 * screen.
 */
fun BaseActivity.finishWithNetworkError() {
    finish()
    NetworkErrorTip.start(this)
}

/**
 * Suspends until the post returns and then drops the response, so callers get nothing back. The
 * body is the device info plus referQuery from preferences.
 */
suspend fun BaseActivity.loadDeviceChannel() {
    withMainContext {
        ApiClient.post<String, Map<String, Any?>>(
            "v2/system/device/channel",
            DeviceParams.getDeviceInfo() + ("referQuery" to PreferenceUtil.getInstance().referQuery)
        )
    }
}

/**
 * Returns a two-item list, name first and then phone number, from the first row of the picked URI.
 * A null intent, a null URI, a null or empty cursor and any exception all return two empty
 * strings.
 */
fun readContact(activity: Activity, data: Intent?): List<String> {
    var cursor: Cursor? = null
    var phoneNum = ""
    var name = ""
    if (data == null) return listOf("", "")
    data.data ?: return listOf("", "")
    try {
        cursor = activity.contentResolver.query(
            data.data ?: return listOf("", ""),
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            ),
            null, null, null
        )
        if (cursor != null && cursor.moveToNext()) {
            // Column indexes follow the projection order, where 0 is NUMBER and 1 is DISPLAY_NAME,
            // so they are read in reverse to put the name first.
            name = cursor.getString(1)
            phoneNum = cursor.getString(0)
            return listOf(name, phoneNum)

        }
    } catch (e: Exception) {
        Log.e("Exception", e.message.toString())
    } finally {
        // The finally block closes the cursor on every path, including the return from inside the
        // try.
        cursor?.let {
            if (!cursor.isClosed) {
                cursor.close()
            }
        }
    }
    return listOf("", "")
}

/**
 * When the parsed envelope reports unAuthed, Login starts with 0 and null. Any other envelope
 * shows its message through ErrorMessage, and a null parse result shows a generic toast. An
 * exception from decryption or parsing is not caught here and propagates to the caller.
 */
fun BaseActivity.handleHttpError(error: ApiError) {
    val key = ApiClient.aesKey()
    // The error body bytes are read as UTF-8, decrypted with ApiClient.aesKey() and
    // ApiClient.aesIv(), then parsed as Envelope<String>.
    val decrypted = AesCipher.decrypt(
        key, String(error.errorData, Charsets.UTF_8), ApiClient.aesIv()
    )
    val envelope = ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<String>>() {})
    if (envelope != null)
        if (envelope.unAuthed()) {
            Login.start(this, 0, null)
        } else {
            ToastHelper.show(ErrorMessage.from(envelope.message))
        }
    else
        ToastHelper.show("Unknow HTTP Error")
}

/**
 * Overwrites nineteen fields of result in place with the loan's values and returns that same
 * instance, so the caller's object changes too. Any other fields of result keep their earlier
 * values.
 */
fun copyLoanDetail(result: LoanItemList, loan: ItemLoanDetail): LoanItemList {
    result.totalAmount = loan.totalAmount
    result.dataSearchFee = loan.dataSearchFee
    result.bankCode = loan.bankCode
    result.arrivalAmount = loan.arrivalAmount
    result.applyTime = loan.applyTime
    result.icon = loan.icon
    result.id = loan.id
    result.interest = loan.interest
    result.period = loan.period
    result.productId = loan.productId
    result.repaymentTime = loan.repaymentTime
    result.status = loan.status
    result.unit = loan.unit
    result.totalFee = loan.totalFee
    result.productName = loan.productName
    result.amount = loan.amount
    result.discounts = loan.discounts
    result.freeDiscountAmount = loan.freeDiscountAmount
    result.lateChargeAmount = loan.lateChargeAmount
    return result
}

/**
 * The click event is reported before any check, so it is sent even when activity or url is
 * missing.
 */
fun openStore(activity: Activity?, url: String?, categoryValue: String?) {
    report("detail_goto_store_click")
    if (activity == null || url.isNullOrEmpty()) return
    try {
        // When QueryBuilder.forseeFromGp accepts the url, the rebuilt url opens through
        // IntentLauncher. Otherwise the url opens in CommWebAct with categoryValue.
        if (QueryBuilder.forseeFromGp(url)) {
            report("detail_open_gp_by_gp")
            IntentLauncher.start(activity, IntentLauncher.createIntent(activity, QueryBuilder.build(url)))
        } else {
            CommWebAct.startSimple(activity, categoryValue, url)
        }
    } catch (e: Exception) {
        // Any exception from either path falls back to a plain ACTION_VIEW intent. It is started
        // only if some app resolves it, which is checked with the App context's package manager.
        Log.e("CashLoanMainFragment", "e = ${e.message}")
        report("detail_open_gp_by_web")
        val browserIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (browserIntent.resolveActivity(App.getContext().packageManager) != null) {
            activity.startActivity(browserIntent)
        } else {
            Log.e("CashLoanMainFragment", "browserIntent Error")
        }
    }
}

/** The loan actions in the form their callers use: the activity first. */
object LoanActions {
    fun loadLoanDetail(activity: BaseActivity, loanId: Long, doAfterLoadLoanDetail: (ItemLoanDetail?) -> Unit) =
        activity.loadLoanDetail(loanId, doAfterLoadLoanDetail)

    /**
     * The unnamed. qualifier is needed because an unqualified call would resolve to this member
     * and call itself endlessly. The same holds for the other same-named forwards.
     */
    fun pickContact(activity: Activity, code: Int) = unnamed.pickContact(activity, code)

    /**
     * toFormMap is the only member whose name differs from its target, toEmploymentMap.
     */
    fun toFormMap(dto: EmplyDto) = toEmploymentMap(dto)

    fun toPersonInfoMap(dto: PersonInfoDto) = unnamed.toPersonInfoMap(dto)

    fun shake() = unnamed.shake()

    fun loadRecordFile(activity: BaseActivity, path: String, fileType: String, block: (String?) -> Unit) =
        activity.loadRecordFile(path, fileType, block)

    fun loadLoanFile(activity: BaseActivity, path: String, fileType: String, loanId: Long, block: (String?) -> Unit) =
        activity.loadLoanFile(path, fileType, loanId, block)

    fun loadRegions(activity: BaseActivity, region: String?, id: Long, block: (List<RegionFromServerDato>) -> Unit) =
        activity.loadRegions(region, id, block)

    fun loadFileList(activity: BaseActivity, block: (List<FileItem>) -> Unit) = activity.loadFileList(block)

    /**
     * The default true matches the extension's own default, so calls without the flag behave the
     * same either way.
     */
    fun checkAndGo(activity: BaseActivity, status: String?, loanId: Long, needFinishActivity: Boolean = true) =
        activity.checkAndGo(status, loanId, needFinishActivity)

    fun readContact(activity: Activity, data: Intent?) = unnamed.readContact(activity, data)

    fun handleHttpError(activity: BaseActivity, error: ApiError) = activity.handleHttpError(error)

    fun copyLoanDetail(result: LoanItemList, loan: ItemLoanDetail) = unnamed.copyLoanDetail(result, loan)

    fun openStore(activity: Activity?, url: String?, categoryValue: String?) = unnamed.openStore(activity, url, categoryValue)
}
