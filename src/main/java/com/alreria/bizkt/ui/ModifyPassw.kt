/*
 * Runs a screen that either registers an account or sets a new password, chosen by the IS_MODIFY
 * extra, using a phone number, a password typed twice and an SMS code. Text watchers on the four
 * inputs keep the submit button's enabled state current, and that button also needs a code-request
 * countdown to have begun. Requesting a code and submitting both validate the inputs locally, then
 * post device info plus form fields, decrypt the reply and parse it as an Envelope<Boolean>. A
 * one-minute timer limits code requests, and a confirmed success returns the phone and password to
 * the caller as the activity result.
 */
package com.alreria.bizkt.ui

import unnamed.PreferenceUtil
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R as AppR
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.AuthException
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.AppLog
import unnamed.PasswordVisibility
import unnamed.ResponseBodyReader
import unnamed.TextFormatter
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.showMessageDialog

class ModifyPassw : BaseActivity() {
    /**
     * Chooses between the two title and button strings and the two success messages; read once
     * from the IS_MODIFY extra in onCreate.
     */
    private var isModify = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the visibility to apply on the next toggle click, not the one currently shown;
     * togglePasswordVisibility applies it and then flips it with neg().
     */
    private var mPasswordState = PasswordVisibility.PWD
    private var mPasswordAgainState = PasswordVisibility.PWD
    /**
     * Starts as the stored phone number, so the button check can pass before the user types;
     * validatePhone overwrites it with the field's text.
     */
    private var phone = PreferenceUtil.getInstance().phoneNumber.orEmpty()
    /**
     * Only ever set to true in this class; updateButtonState requires it, so the submit button
     * stays disabled until a countdown has started, either from a code request or from
     * resumeCountdown.
     */
    private var isCountingDown = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(AppR.layout.aj)
        isModify = intent.getBooleanExtra("IS_MODIFY",false)

        UiHelper.setBackButtonListener(this)

        findViewById<TextView>(R.id.user_number).text = TextFormatter.formatResource(AppR.string.v0,phone)
        // Prefills the phone field with the stored number; the user may edit it, and the edited
        // text is what gets sent.
        findViewById<EditText>(R.id.input_mobile_code).setText(phone)
        findViewById<TextView>(R.id.tv_tip).setText(if (isModify) AppR.string.fu else AppR.string.r5)
        findViewById<TextView>(R.id.user_registered_tv).setText(if (isModify) AppR.string.fu else AppR.string.r5)

        val titleView = findViewById<TextView>(AppR.id.tv_actionbar_title)
        titleView?.setText(if (!isModify) AppR.string.r5 else AppR.string.fu)
        // Runs before the watchers are attached, so a resumed countdown disables the code button
        // as soon as the screen opens.
        resumeCountdown()

        // One shared watcher; any edit to the four fields re-evaluates the submit button through
        // updateButtonState.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) { updateButtonState() }
        }
        listOf(
            findViewById<EditText>(R.id.input_mobile_code),
            findViewById<EditText>(R.id.input_password),
            findViewById<EditText>(R.id.input_password_again),
            findViewById<EditText>(R.id.input_vf_code),
        ).forEach { editText -> editText.addTextChangedListener(watcher) }

        UiHelper.setOnClick(findViewById<TextView>(R.id.show_password)) { togglePasswordVisibility() }
        UiHelper.setOnClick(findViewById<TextView>(R.id.show_password_again)) { toggleAgainPasswordVisibility() }
        UiHelper.setOnClick(findViewById<TextView>(R.id.get_vf_code)) { requestSmsCode() }
        // The submit button runs the registration call in both modes; only the labels and the
        // success message differ by isModify.
        UiHelper.setOnClick(findViewById<TextView>(R.id.user_registered_tv)) { submitRegister() }
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener {
            CommWebAct.startSimple(this,getString(AppR.string.qf),
                "https://privacy.example/privacy-policy_v1.html?name=Sample%20App&list=123456")
        }
    }

    // The stored value is the time since the last code request; only the rest of the minute is counted down
    private fun resumeCountdown() {
        val remaining = PreferenceUtil.getInstance().remainingCountdown(this)
        // Example: 15000 ms stored gives startCountdown(45000); 0, a negative value or 60000 and
        // above start nothing, leaving the code button enabled.
        if (remaining < 60000L && remaining > 0L) {
            startCountdown(60000L - remaining)
        }
    }

    private fun togglePasswordVisibility() {
        findViewById<TextView>(R.id.show_password).setText(mPasswordState.buttonDesc)
        findViewById<EditText>(R.id.input_password)
            .setTransformationMethod(mPasswordState.transMethod)
        // The flip happens after applying, so the first click applies the initial PWD state's
        // label and transformation.
        mPasswordState = mPasswordState.neg()
        // Moving the selection to the end of the text keeps the cursor there after the
        // transformation method is swapped.
        Selection.setSelection(
            findViewById<EditText>(R.id.input_password).getText(),
            findViewById<EditText>(R.id.input_password).getText().length,
        )
    }

    private fun toggleAgainPasswordVisibility() {
        findViewById<TextView>(R.id.show_password_again).setText(mPasswordAgainState.buttonDesc)
        findViewById<EditText>(R.id.input_password_again)
            .setTransformationMethod(mPasswordAgainState.transMethod)
        mPasswordAgainState = mPasswordAgainState.neg()
        Selection.setSelection(
            findViewById<EditText>(R.id.input_password_again).getText(),
            findViewById<EditText>(R.id.input_password_again).getText().length,
        )
    }

    private fun requestSmsCode() {
        // Phone and passwords must both pass before a code is sent, so an invalid password also
        // blocks code requests.
        if (!validatePhone() || !validatePasswords()) return

        phone = findViewById<EditText>(R.id.input_mobile_code).text.toString()
        // Set before the request so the submit button can enable as soon as the other fields are
        // filled.
        isCountingDown = true
        updateButtonState()

        launchSendSms()
        // The countdown starts at once and does not wait for the response; a failed send still
        // locks the code button for the full minute.
        startCountdown(60000L)
    }

    private fun submitRegister() {
        // The agreement checkbox is checked first; when unchecked it shakes and none of the field
        // checks or toasts run.
        if (!findViewById<CheckBox>(R.id.agreeBox).isChecked) {
            findViewById<CheckBox>(R.id.agreeBox).startAnimation(LoanActions.shake())
            return
        }

        if (!validatePhone() || !validatePasswords() || !validateVerifyCode()) return

        phone = findViewById<EditText>(R.id.input_mobile_code).text.toString()

        launchRegister()
    }

    private fun validatePhone(): Boolean {
        phone = findViewById<EditText>(R.id.input_mobile_code).text.toString()
        val phoneLength = phone.length
        // Inclusive range: 5 characters fail, 6 and 19 pass, 20 fails. Only the length is checked,
        // not the characters.
        if (phoneLength !in 6..19) {
            ToastHelper.show(getString(AppR.string.tk))
            return false
        }
        return true
    }

    private fun validatePasswords(): Boolean {
        val password = findViewById<EditText>(R.id.input_password).text.toString()
        val passwordAgain = findViewById<EditText>(R.id.input_password_again).text.toString()
        // Checks run in order and stop at the first failure, so only one toast shows: a space,
        // then length outside 6..18, then a mismatch between the two fields.
        if (password.contains(" ")) {
            ToastHelper.show(getString(AppR.string.tj))
            return false
        }
        val pwLength = password.length
        if (pwLength !in 6..18) {
            ToastHelper.show(getString(AppR.string.th))
            return false
        }
        if (password != passwordAgain) {
            ToastHelper.show(getString(AppR.string.ti))
            return false
        }
        return true
    }

    private fun validateVerifyCode(): Boolean {
        val codeLength = findViewById<EditText>(R.id.input_vf_code).text.toString().length
        // Accepts 4 to 9 characters inclusive; an empty field gets the same toast.
        if (codeLength !in 4..9) {
            ToastHelper.show(getString(AppR.string.tn))
            return false
        }
        return true
    }

    private fun startCountdown(duration: Long) {
        val button = findViewById<TextView>(R.id.get_vf_code)
        button.setEnabled(false)
        // Cancels any running timer so two timers never update the button at once.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        isCountingDown = true
        countDownTimer = createCountDownTimer(duration).start()
    }

    private fun updateButtonState() {
        // True when either the remembered phone or the field has text, so clearing the field alone
        // does not disable the button while phone still holds a value.
        val hasPhone = !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(findViewById<EditText>(R.id.input_mobile_code).text)
        val passwordsFilled = listOf(
            findViewById<EditText>(R.id.input_password),
            findViewById<EditText>(R.id.input_password_again),
            findViewById<EditText>(R.id.input_vf_code),
        ).all { editText -> !TextUtils.isEmpty(editText.text) }
        // All three must hold: the three other fields non-empty, a phone present, and a countdown
        // begun.
        findViewById<TextView>(R.id.user_registered_tv).isEnabled =
            listOf(passwordsFilled, hasPhone, isCountingDown).all { it }
    }

    // The countdown goes on from the stored request time when the screen is opened again.
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private fun createCountDownTimer(duration: Long): CountDownTimer {
        // Ticks each second; the label shows whole seconds by integer division, e.g. 44999 ms
        // shows "44S".
        return object : CountDownTimer(duration, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val button = findViewById<TextView>(R.id.get_vf_code)
                button.setText((millisUntilFinished / 1000L).toString() + "S")
            }

            /**
             * Re-enables the code button and restores its label; isCountingDown stays true, so the
             * submit button is unaffected.
             */
            override fun onFinish() {
                val button = findViewById<TextView>(R.id.get_vf_code)
                button.setEnabled(true)
                findViewById<TextView>(R.id.get_vf_code).setText(AppR.string.fy)
            }
        }
    }

    private fun showResultDialog() {
        val message = getString(
            if (isModify) AppR.string.p else AppR.string.a9
        )
        // The result is set only when the dialog's callback fires; the caller then receives phone
        // and password with RESULT_OK.
        showMessageDialog(message, true, null, null) {
            val intent = Intent()
            intent.putExtra("phone",findViewById<EditText>(R.id.input_mobile_code).text.toString())
            // Reads the repeated field; after validatePasswords it equals the first password
            // field.
            intent.putExtra("password",findViewById<EditText>(R.id.input_password_again).text.toString())
            setResult(Activity.RESULT_OK,intent)
            // Logs only the length, not the password itself.
            Logger.tag("devlog").debug("mEtPasswordAgain.getText().toString().length = "+findViewById<EditText>(R.id.input_password_again).text.toString().length)
            finish()
        }
    }

    private fun launchSendSms() {
        // Uses the phone text captured by validatePhone during requestSmsCode.
        val payload = mapOf(
            "mobile" to phone,
        )
        // The progress dialog opens before the coroutine and is dismissed after the request
        // completes, on success and on failure alike.
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            // Map plus: on a key clash the form field replaces the device-info value.
            val body = DeviceParams.getDeviceInfo() + payload
            val (_, response, envelopeResult) = withMainContext {
                val request = ApiClient.post("v2/login/send-sms", body)
                val responseTriple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(responseTriple)
                // Only the third element decides the outcome; the second is logged below and the
                // first is dropped.
                val (first, second, bodyResult) = responseTriple
                val parsed = when (bodyResult) {
                    is ApiResult.Success -> {
                        val responseBody = bodyResult.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + responseBody.length)
                            // The body is decrypted with the client's AES key and IV before
                            // parsing; a decryption or JSON error lands in the catch and becomes a
                            // Failure.
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), responseBody, ApiClient.aesIv())
                            Logger.tag("ResponseBody")
                                .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, SendSmsEnvelopeType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(bodyResult.error)
                }
                Triple(first, second, parsed)
            }
            dismissDialog(null)
            Logger.tag("TEST").debug(response.toString())

            when (envelopeResult) {
                is ApiResult.Success -> {
                    val envelope = envelopeResult.value
                    if (envelope.isOK()) {
                        val status = envelope.data
                        // In an OK envelope, data that is not true (false or null) shows a toast;
                        // only true calls saveLogin.
                        if (status != true) ToastHelper.show(getString(AppR.string.tm)) else {
                            PreferenceUtil.getInstance().saveLogin(this@ModifyPassw)
                        }
                    } else {
                        // Non-OK envelopes show the server message after conversion by
                        // ErrorMessage.from.
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    Logger.error("query", envelopeResult.error)
                    // Only an AuthException two causes deep goes to handleHttpError; any other
                    // failure shows its message as a toast.
                    if (envelopeResult.error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@ModifyPassw, envelopeResult.error)
                    } else {
                        ToastHelper.show(envelopeResult.error.message)
                    }
                }
            }
        }

    }

    private fun launchRegister() {
        // The phone comes from validatePhone; password and code are read fresh from their fields
        // at send time.
        val payload = mapOf(
            "mobile" to phone,
            "password" to findViewById<EditText>(R.id.input_password).text.toString(),
            "smsCode" to findViewById<EditText>(R.id.input_vf_code).text.toString(),
        )
        showDialog(null)
        launchInScope {
            Logger.tag("TEST").debug(Boolean::class.javaObjectType.name)
            val body = DeviceParams.getDeviceInfo() + payload
            val (_, response, envelopeResult) = withMainContext {
                val request = ApiClient.post("v2/login/register", body)
                val responseTriple = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(responseTriple)
                val (first, second, bodyResult) = responseTriple
                val parsed = when (bodyResult) {
                    is ApiResult.Success -> {
                        val responseBody = bodyResult.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + responseBody.length)
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), responseBody, ApiClient.aesIv())
                            Logger.tag("ResponseBody")
                                .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(ApiClient.objectMapper().readValue(decrypted, RegisterEnvelopeType()))
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }
                    is ApiResult.Failure -> ApiResult.error(bodyResult.error)
                }
                Triple(first, second, parsed)
            }
            dismissDialog(null)
            Logger.tag("TEST").debug(response.toString())

            when (envelopeResult) {
                is ApiResult.Success -> {
                    val envelope = envelopeResult.value
                    if (envelope.isOK()) {
                        val status = envelope.data
                        UiHelper.hideKeyboard(activity, findViewById<EditText>(R.id.input_vf_code))
                        // On success the keyboard is hidden, a REGISTER event goes to AppsFlyer
                        // and the result dialog opens, which finishes the activity when confirmed.
                        AppsFlyerLib.getInstance().trackEvent(this@ModifyPassw.applicationContext,
                            "REGISTER",null)
                        showResultDialog()
                    } else {
                        showToast(ErrorMessage.from(envelope.message))
                    }
                }
                is ApiResult.Failure -> {
                    Logger.error("query", envelopeResult.error)
                    if (envelopeResult.error.cause?.cause is AuthException) {
                        LoanActions.handleHttpError(this@ModifyPassw, envelopeResult.error)
                    } else {
                        ToastHelper.show(envelopeResult.error.message)
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context?, isModify: Boolean) {
            // The context must be an Activity, since the result comes back through
            // startActivityForResult; a null or other Context fails this cast with an exception.
            val activity = context as Activity
            val intent = Intent(context, ModifyPassw::class.java)
            intent.putExtra("IS_MODIFY", isModify)
            // Keeps this screen out of the recent-tasks list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            // Request code 0; the caller receives the phone and password extras in
            // onActivityResult.
            activity.startActivityForResult(intent, 0)
        }
    }

    // 内部类：发送短信验证码信封类型
    private class SendSmsEnvelopeType : TypeReference<Envelope<Boolean>>()

    // 内部类：注册信封类型
    private class RegisterEnvelopeType : TypeReference<Envelope<Boolean>>()
}
