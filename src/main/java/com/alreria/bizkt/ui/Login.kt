/*
 * Runs the login screen for phone number and password, launched through the companion helpers,
 * which use a shared flag to let only one login screen open at a time. onCreate wires the input
 * fields, the agreement check and the login button. A valid tap goes to launchLogin, which posts
 * the credentials with device info, decrypts and parses the reply, then stores the token and
 * finishes with RESULT_OK. onDestroy clears the flag so the screen can be opened again.
 */
package com.alreria.bizkt.ui

import unnamed.PreferenceUtil
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R as AppR
import com.alreria.bizkt.proguard.Envelope
import com.alreria.ed.R

import unnamed.delay
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.CharsetConverter
import unnamed.DeviceParams
import unnamed.ErrorMessage
import unnamed.LoanActions
import unnamed.Logger
import unnamed.ResponseBodyReader
import unnamed.ToastHelper
import unnamed.UiHelper
import unnamed.AuthException

/**
 *  登陆
 */
class Login : BaseActivity() {
    /**
     * Set in onCreate from the launch extra, falling back to an empty string, so after onCreate it
     * is never null and is always copied into the result intent.
     */
    private var nextAction: String? = null
    /**
     * Tracks whether the password field shows plain text; only togglePassword flips it.
     */
    private var passwordVisible = false

    /**
     * Static launch helpers and the single-instance guard shared by every caller.
     */
    companion object {
        @JvmStatic
        fun startForResult(context: Context?, fragment: Fragment, requestCode: Int, nextAction: String?) {
            // A null context does nothing, and the guard flag stays unchanged.
            if (null !== context) {
                // A second request while a login screen is starting or alive is dropped without
                // feedback.
                if (loginActive) return
                loginActive = true
                fragment.startActivityForResult(Intent(context, Login::class.java).apply {
                    putExtra("TAG_NEXT_ACTION", nextAction)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                }, requestCode)
            }
        }

        /**
         * 启动当前Activity,请求跳转
         *
         * @param context    上下文环境
         * @param requestCode    startActivityForResult的requestCode
         * @param action next action
         */
        @JvmStatic
        fun start(context: Context?, requestCode: Int, action: String?) {
            Logger.tag("dev_trace").debug("UserLoginActivity actionStart")
            // The log line is written before the checks, so it appears even when the launch is
            // skipped.
            if (null == context) return
            if (loginActive) return
            loginActive = true
            val intent = Intent(context, Login::class.java).apply {
                putExtra("TAG_NEXT_ACTION", action)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

            }
            // Only an Activity can receive a result; other contexts get a plain start, and the
            // caller never sees the outcome.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        /**
         * Set by both launch helpers and by onCreate, cleared only in onDestroy.
         */
        @JvmField
        var loginActive = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent fills both fields from its "phone" and "password" extras, and a
        // missing extra clears that field to an empty string.
        data?.let {
            findViewById<EditText>(R.id.input_mobile_code).setText(it.getStringExtra("phone") ?: "")
            findViewById<EditText>(R.id.input_vf_code).setText(it.getStringExtra("password") ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.ax)

        // Also sets the guard, because the screen may be started without going through the
        // helpers.
        nextAction = intent?.getStringExtra("TAG_NEXT_ACTION") ?: ""
        loginActive = true
        findViewById<View?>(AppR.id.ib_actionbar_back)?.apply {
            setOnClickListener { finish() }
        }
        findViewById<TextView?>(AppR.id.tv_actionbar_title)?.apply {
            setText(AppR.string.jo)
        }
        listOf(findViewById<TextView>(R.id.user_registered_tv), findViewById<TextView>(R.id.tv_modify_password)).forEach {
            // One listener type serves both links: the flag is true only for the modify-password
            // view and false for the registration view.
            it.setOnClickListener(ModifyPasswordClick(it.id == AppR.id.tv_modify_password, this))
        }
        //两项都有输入时才可点击登录
        listOf<EditText>(findViewById(R.id.input_mobile_code), findViewById<EditText>(R.id.input_vf_code)).forEach { itemView ->
            itemView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Both fields share this check and read both fields each time, so either edit
                // updates the button; for example, "13800" plus an empty password leaves it
                // disabled.
                override fun afterTextChanged(s: Editable?) {
                    val hasMobile = findViewById<EditText>(R.id.input_mobile_code).text.length > 0
                    val hasPassword = findViewById<EditText>(R.id.input_vf_code).text.length > 0
                    findViewById<TextView>(R.id.user_login_tv).isEnabled = hasMobile && hasPassword
                }
            })
        }
        //密码明文显示切换
        findViewById<TextView>(R.id.get_vf_code).setOnClickListener { _: View? ->
            togglePassword(findViewById(R.id.get_vf_code), findViewById(R.id.input_vf_code))
        }
        //协议显示
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener { _: View? ->

            CommWebAct.startSimple(this,
                this.getString(AppR.string.qf),
                "https://policy.example/privacy-policy_v1.html?name=Sample%20App&list=123456")

        }

        findViewById<TextView>(R.id.user_login_tv).setOnClickListener {
            // The agreement box is checked before the inputs are validated; if it is unchecked,
            // the box shakes and nothing is sent.
            if (!findViewById<CheckBox>(R.id.agreeBox).isChecked) {
                findViewById<CheckBox>(R.id.agreeBox).startAnimation(LoanActions.shake())
                return@setOnClickListener
            }
            if (checkInputs(findViewById(R.id.input_mobile_code), findViewById(R.id.input_vf_code))) {
                val phoneNumber = findViewById<EditText>(R.id.input_mobile_code).text.toString()
                val verificationCode = findViewById<EditText>(R.id.input_vf_code).text.toString()
                launchLogin(phoneNumber, verificationCode, findViewById<EditText>(R.id.input_vf_code))
            }
        }
    }

    /**
     * Opens ModifyPassw with this screen and the flag set in onCreate.
     */
    class ModifyPasswordClick(val modifyPassword: Boolean, val login: Login) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            ModifyPassw.launch(login, modifyPassword)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loginActive = false
    }

    /**
     * Builds the request map, posts it, and either saves the session or reports the error. The
     * phone and password are passed from the click handler after checkInputs has passed.
     */
    private fun launchLogin(phone: String, pwd: String, inputVfCode: EditText) {
        launchInScope {
            // Kotlin map plus lets right-hand pairs win, so the mobile and password entries
            // override any device-info keys with the same names.
            val extra = DeviceParams.getDeviceInfo() + ("mobile" to phone) + ("password" to pwd)
            // The password key is removed from the copy that is logged.
            Logger.tag("DEFAULT_HEADERS").dump(extra - "password")
            val activity = activity
            activity.showDialog(null)
            val api = "v2/login/login"
            activity.launchInScope {
                Logger.tag("TEST").debug(String::class.java.name)
                // Device info comes first, so the values in extra override it on any shared key.
                val body = DeviceParams.getDeviceInfo() + extra
                val triple = activity.withMainContext {
                    val request = ApiClient.post(api, body)
                    val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                    ApiClient.logResponse(response)
                    // The success body is text decrypted with the client's AES key and IV and then
                    // read as Envelope<String>. Any exception in that step becomes an error
                    // result, and a failed request passes its error through.
                    val result = when (val third = response.third) {
                        is ApiResult.Success -> {
                            val text = third.value
                            try {
                                Logger.tag("ResponseBody")
                                    .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + text.length)
                                //解密响应后再解析
                                val decrypted = AesCipher.decrypt(ApiClient.aesKey(), text, ApiClient.aesIv())
                                Logger.tag("ResponseBody")
                                    .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                                ApiResult.success(ApiClient.objectMapper()
                                    .readValue(decrypted, object : TypeReference<Envelope<String>>() {}))
                            } catch (e: Exception) {
                                ApiResult.error(ApiError.wrap(e))
                            }
                        }
                        is ApiResult.Failure -> ApiResult.error(third.error)
                    }
                    // Keeps the response's first two parts and swaps only the third for the parsed
                    // result.
                    Triple(response.first, response.second, result)
                }
                // The dialog is dismissed on success and on failure before the result is handled.
                activity.dismissDialog(null)
                Logger.tag("TEST").debug(triple.second.toString())
                when (val third = triple.third) {
                    is ApiResult.Success -> {
                        val envelope = third.value
                        if (envelope.isOK()) {
                            val data = envelope.data
                            // The envelope must both report OK and carry non-empty data; OK with
                            // empty data shows a toast instead of saving.
                            if (!data.isNullOrEmpty()) {
                                // The envelope data is stored as the session token, together with
                                // the phone number used to log in.
                                PreferenceUtil.getInstance().token = data
                                PreferenceUtil.getInstance().phoneNumber = phone
                                setResult(RESULT_OK, Intent().apply {
                                    nextAction?.let { putExtra("TAG_NEXT_ACTION", it) }
                                })
                                UiHelper.hideKeyboard(this@Login, inputVfCode)
                                // The keyboard is hidden first, and finish waits 300 ms after
                                // that.
                                launchInScope {
                                    delay(300L)
                                    finish()
                                }
                            } else ToastHelper.show(getString(AppR.string.tf))
                        } else activity.showToast(ErrorMessage.from(envelope.message))
                    }
                    is ApiResult.Failure -> {
                        val error = third.error
                        Logger.error("query", error)
                        // Only errors whose cause's cause is an AuthException go to the shared
                        // HTTP error handler; all others show their message.
                        if (error.cause?.cause is AuthException) {
                            LoanActions.handleHttpError(activity, error)
                        } else {
                            ToastHelper.show(error.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows one toast for the first rule that fails and returns false. The phone must have 6 to 19
     * characters, so 5 is rejected and 19 is accepted. The password is checked for spaces before
     * its length, so "ab cdefg" fails the space rule even though it has 8 characters. The password
     * must then have 6 to 18 characters.
     */
    private fun checkInputs(phoneEdit: EditText, pwdEdit: EditText): Boolean {
        val phone = phoneEdit.text.toString()
        if (phone.length < 6 || phone.length > 19) {
            ToastHelper.show(getString(AppR.string.tk))
            return false
        }

        val pwd = pwdEdit.text.toString()
        if (pwd.contains(" ")) {
            ToastHelper.show(getString(AppR.string.tj))
            return false
        }

        if (pwd.length < 6 || pwd.length > 18) {
            ToastHelper.show(getString(AppR.string.tg))
            return false
        }
        return true
    }

    /**
     * Switches between the masked and plain transformation methods and changes the toggle label to
     * match.
     */
    private fun togglePassword(viewToggle: TextView, viewEdit: EditText) {
        if (passwordVisible) {
            viewToggle.setText(AppR.string.s7)
            viewEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordVisible = false
        } else {
            viewToggle.setText(AppR.string.g6)
            viewEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordVisible = true
        }
        // Puts the caret after the last character once the transformation has changed.
        Selection.setSelection(viewEdit.text, viewEdit.text.length)
    }
}
