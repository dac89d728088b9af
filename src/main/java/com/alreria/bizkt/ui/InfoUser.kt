/*
 * Shows a checklist of customer profile sections with a credit amount, and refreshes it from the
 * server each time the screen becomes visible. onStart calls fetchCustomerInfo, which posts device
 * parameters, decrypts and parses the reply into an Envelope, stores its data in the companion
 * field customerInfo and then calls bindCustomerInfo. bindCustomerInfo turns the server status
 * into four completion flags, the row visibility, the flag icons and the amount display. The same
 * flags drive the submit button through goToNextIncompleteStep, and tapping a section row opens
 * that section's screen directly.
 */
package com.alreria.bizkt.ui

import unnamed.ResponseBodyReader
import unnamed.UiHelper
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.DeviceParams
import unnamed.LoanActions
import unnamed.ErrorMessage
import unnamed.ToastHelper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.InfoCustomerInfoDataTransO
import com.alreria.ed.R as EdR
import java.math.BigDecimal
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.Logger
import unnamed.handleHttpError
import unnamed.hideView
import unnamed.isClickAllowed
import unnamed.setOnClick

class InfoUser : BaseActivity() {

    /**
     * Nullable and passed unchecked to showAmount, unlike the lateinit views below.
     */
    private var maxAmountText: TextView? = null
    private var progressBar: ProgressBar? = null
    private lateinit var mFlagBase: ImageView
    private lateinit var mFlagId: ImageView
    private lateinit var mFlagJob: ImageView
    private lateinit var mFlagContact: ImageView
    private lateinit var mFlagBank: ImageView
    private lateinit var baseInfoLayout: RelativeLayout
    private lateinit var idCardLayout: RelativeLayout
    private lateinit var mUserJobInfoRL: RelativeLayout
    private lateinit var mUserContactRL: RelativeLayout
    private lateinit var mBankCardRL: RelativeLayout

    /**
     * Written only by bindCustomerInfo, so all four stay false until a fetch succeeds; a submit
     * tap before then opens the personal step.
     */
    private var personalDone = false
    private var employmentDone = false
    private var contactDone = false
    private var bankDone = false
    private var firstLoad = true

    override fun getStatusBarColor(): Int = Color.LTGRAY

    override fun isLightStatusBar(): Boolean = false

    /**
     * Fetching here rather than in onCreate means that returning from any step screen re-queries
     * the server and rebinds the checklist.
     */
    override fun onStart() {
        super.onStart()
        fetchCustomerInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aw)
        initViews()
        UiHelper.setBackButtonListener(this)
        findViewById<RelativeLayout>(EdR.id.user_id_card).hideView()
        setupSectionClickListeners()
        findViewById<TextView>(EdR.id.tv_submit).setOnClick { goToNextIncompleteStep() }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_actionbar_title).setText(R.string.t7)
        maxAmountText = findViewById(R.id.tv_max_amount)
        progressBar = findViewById(R.id.main_header_progress_bar)
        mFlagBase = findViewById(R.id.ic_flag_base)
        mFlagId = findViewById(R.id.ic_flag_id)
        mFlagJob = findViewById(R.id.ic_flag_job)
        mFlagContact = findViewById(R.id.ic_flag_contact)
        mFlagBank = findViewById(R.id.ic_flag_bank)
        baseInfoLayout = findViewById(R.id.user_base_info)
        idCardLayout = findViewById(R.id.user_id_card)
        mUserJobInfoRL = findViewById(R.id.user_job_info)
        mUserContactRL = findViewById(R.id.user_contact_info)
        mBankCardRL = findViewById(R.id.user_bank_info)
        // The safe call skips the hide when the layout has no such view.
        findViewById<TextView?>(R.id.tes_limit)?.hideView()
    }

    /**
     * Returns with nothing changed when customerInfo or its fourElementsStatus is null, so the
     * views keep their earlier state.
     */
    private fun bindCustomerInfo() {
        val info = customerInfo ?: return
        val status = info.fourElementsStatus ?: return
        // Personal counts as done only when both parts are done; for example, personalInfo true
        // and ktpInfo false gives personalDone false, which hides the three rows below.
        personalDone = status.personalInfo && status.ktpInfo
        employmentDone = status.employmentInfo
        contactDone = status.contact
        bankDone = status.bankCard
        // The job, contact and bank rows appear only after the personal step is done and are GONE
        // otherwise.
        val sectionsVisibility = visibilityOf(personalDone)
        mUserJobInfoRL.visibility = sectionsVisibility
        mUserContactRL.visibility = sectionsVisibility
        mBankCardRL.visibility = sectionsVisibility
        mFlagBase.setImageResource(flagDrawableFor(personalDone))
        // The ID flag follows ktpInfo alone, so it can show done while the base flag does not.
        mFlagId.setImageResource(flagDrawableFor(status.ktpInfo))
        mFlagJob.setImageResource(flagDrawableFor(employmentDone))
        mFlagContact.setImageResource(flagDrawableFor(contactDone))
        mFlagBank.setImageResource(flagDrawableFor(bankDone))
        customerInfo?.let { latest ->
            val amount = latest.amountLimit
            // BigDecimal's > compares by value and ignores scale, so "0" counts as not above
            // "0.00"; a null or zero limit takes the else branch with the fixed 9000000.
            if (amount != null && amount > BigDecimal("0.00")) {
                activity.showAmount(maxAmountText, progressBar, amount, firstLoad)
            } else {
                activity.showAmount(maxAmountText, progressBar, BigDecimal.valueOf(9000000), firstLoad)
            }
            // Only the first successful bind passes true to showAmount; every later refresh
            // passes false.
            firstLoad = false
        }
    }

    private fun setupSectionClickListeners() {
        // The row views themselves are the map keys, so each listener looks up its own handler.
        val handlers = mapOf(
            findViewById<RelativeLayout>(EdR.id.user_base_info) to { InfoUserBase.start(activity, true, -1L) },
            findViewById<RelativeLayout>(EdR.id.user_id_card) to { UserPhoto.start(activity, true, -1L) },
            findViewById<RelativeLayout>(EdR.id.user_job_info) to { InfoWorkInfo.start(activity, true, -1L) },
            findViewById<RelativeLayout>(EdR.id.user_contact_info) to { InContactInfo.start(activity, true, -1L) },
            findViewById<RelativeLayout>(EdR.id.user_bank_info) to { InfoBankCard.start(activity, -1L, true, -1L) }
        )
        handlers.keys.forEach { v ->
            v.setOnClickListener {
                // A tap runs its handler only when isClickAllowed approves that view.
                if (isClickAllowed(v)) handlers[v]?.invoke()
            }
        }
    }

    // Opens the first unfinished step, or closes the screen when all are done.
    private fun goToNextIncompleteStep() {
        // List order sets priority. There is no ID card entry because personalDone already
        // requires ktpInfo.
        val steps = listOf(
            personalDone to { InfoUserBase.start(activity, true, -1L) },
            employmentDone to { InfoWorkInfo.start(activity, true, -1L) },
            contactDone to { InContactInfo.start(activity, true, -1L) },
            bankDone to { InfoBankCard.start(activity, -1L, true, -1L) }
        )
        // Example: personal true and employment false gives the employment pair, so InfoWorkInfo
        // opens even if contact and bank are also unfinished.
        val nextStep = steps.firstOrNull { !it.first }
        if (nextStep != null) {
            nextStep.second()
        } else {
            finish()
        }
    }

    private fun fetchCustomerInfo() {
        showDialog(null)
        val extra = DeviceParams.getDeviceInfo()
        activity.showDialog(null)
        activity.launchInScope {
            Logger.tag("TEST").debug(InfoCustomerInfoDataTransO::class.java.name)
            // The request body is the device info read inside the coroutine, followed by the copy
            // captured before launch.
            val body = DeviceParams.getDeviceInfo() + extra
            val result = activity.withMainContext {
                // The response is a Triple; only its third part, the body result, is inspected
                // below.
                val response = ResponseBodyReader.awaitResult(ApiClient.post("v2/customer/", body), CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                val bodyResult = response.third
                // Any exception from decrypting or mapping becomes an ApiResult failure, so bad
                // data reaches the Failure branch instead of escaping the coroutine.
                val parsed = when (bodyResult) {
                    is ApiResult.Success -> {
                        val raw = bodyResult.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + raw.length)
                            // The response body arrives encrypted
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), raw, ApiClient.aesIv())
                            Logger.tag("ResponseBody").debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(
                                ApiClient.objectMapper().readValue(
                                    decrypted,
                                    object : TypeReference<Envelope<InfoCustomerInfoDataTransO>>() {}
                                )
                            )
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }

                    is ApiResult.Failure -> ApiResult.error(bodyResult.error)
                }
                // Keeps the first two parts of the response and replaces the raw body with the
                // parsed envelope.
                Triple(response.first, response.second, parsed)
            }
            // The dialog is dismissed before branching, so every outcome closes it.
            activity.dismissDialog(null)
            Logger.tag("TEST").debug(result.second.toString())
            when (val third = result.third) {
                is ApiResult.Success -> {
                    val response = third.value
                    if (response.isOK()) {
                        val data = response.data
                        // An OK envelope with null data leaves the earlier customerInfo and views
                        // untouched.
                        if (data != null) {
                            customerInfo = data
                            bindCustomerInfo()
                        }
                    } else {
                        // A non-OK envelope shows the server's message through ErrorMessage.
                        activity.showToast(ErrorMessage.from(response.message))
                    }
                }

                is ApiResult.Failure -> {
                    val error = third.error
                    Logger.error("query", error)
                    // The auth check looks two levels down the cause chain; only that case goes to
                    // handleHttpError, and every other failure shows its message as a toast.
                    if (error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(activity, error)
                    } else {
                        ToastHelper.show(error.message)
                    }
                }
            }
        }
    }

    /**
     * Maps done to VISIBLE and not done to GONE, so hidden rows take no layout space.
     */
    private fun visibilityOf(value: Boolean) = if (value) View.VISIBLE else View.GONE

    /**
     * Picks one of two flag icons, bj for done and h3 for not done.
     */
    private fun flagDrawableFor(value: Boolean) =
        if (value) R.drawable.bj else R.drawable.h3

    companion object {
        @JvmField
        var customerInfo: InfoCustomerInfoDataTransO? = null

        @JvmStatic
        fun launch(context: Context?) {
            // A null context starts nothing and reports nothing.
            if (context != null) {
                context.startActivity(Intent(context, InfoUser::class.java))
            }
        }
    }
}
