/*
 * Runs the launch screen. After a network check it makes sure a device id exists, then posts to
 * the loan last-status endpoint, decrypts and parses the reply, and picks the next screen. Control
 * runs from onCreate through ensureDeviceConfig, startupFlow and checkFirstLaunch, then either to
 * the privacy dialog or to a delayed start of Main. Any failure along the way ends at the error
 * page. The device id and privacy flag in PreferenceUtil carry state between launches.
 */
package com.alreria.bizkt.ui

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.fasterxml.jackson.core.type.TypeReference
import com.idcastunai.yudcas.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.Envelope
import unnamed.AesCipher
import unnamed.ApiClient
import unnamed.ApiError
import unnamed.ApiResult
import unnamed.CharsetConverter
import unnamed.ColorCompat
import unnamed.Logger
import unnamed.NetworkUtils
import unnamed.PreferenceUtil
import unnamed.RequestHeaders
import unnamed.ResponseBodyReader
import unnamed.UdidReporter
import unnamed.WindowUtil
import unnamed.async
import unnamed.delay
import unnamed.openErrorPage
import unnamed.preloadAppData
import unnamed.showPrivacyPolicyDialog

class Splash : BaseActivity() {


    companion object {
        init {
            //static code to setup the SmartRefreshLayout
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //setup the window to fill the screen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.af)
        WindowUtil.applyStyle(window)

        // Without a connection the flow stops here, so no device report or status request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            openErrorPage(this)
            return
        }
        ensureDeviceConfig()
    }

    /**
     * A report is made first only when no device id is stored, whether null or empty. startupFlow
     * runs inside its callback, so the returned config is saved before the status request.
     */
    private fun ensureDeviceConfig() {
        val storedDeviceId = PreferenceUtil.getInstance().getDeviceId()
        if (storedDeviceId.isNullOrEmpty()) {
            launchInScope {
                UdidReporter.reportDeviceId { dato ->
                    App.saveConfig(dato)
                    startupFlow()
                }
            }
        } else {
            startupFlow()
        }
    }

    private fun startupFlow() {
        launchInScope {
            // Preloading is started here but never awaited, so the status request below does not
            // depend on it.
            async {
                preloadAppData(this@Splash)
            }
            Logger.tag("DEFAULT_HEADERS").dump(RequestHeaders.defaults())
            val result = withMainContext {
                val request = ApiClient.post("v2/loan/last-status", RequestHeaders.defaults())
                val response = ResponseBodyReader.awaitResult(request, CharsetConverter(Charsets.UTF_8))
                ApiClient.logResponse(response)
                val sentRequest = response.first
                val rawResponse = response.second
                // A success body is decrypted with the client's AES key and IV, then read as
                // Envelope<String>. Any exception while decrypting or parsing, and any transport
                // failure, becomes an error result, so the outcome is always an ApiResult rather
                // than a throw.
                val parsed = when (val body = response.third) {
                    is ApiResult.Success -> {
                        val encrypted = body.value
                        try {
                            Logger.tag("ResponseBody")
                                .debug("\u670d\u52a1\u5668\u6570\u636e\uff1aresponse_body_len=" + encrypted.length)
                            // the server sends the body encrypted
                            val decrypted = AesCipher.decrypt(ApiClient.aesKey(), encrypted, ApiClient.aesIv())
                            Logger.tag("ResponseBody")
                                .debug("\u89e3\u5bc6\u7684\u670d\u52a1\u5668\u6570\u636e\uff1a" + decrypted.length)
                            ApiResult.success(
                                ApiClient.objectMapper().readValue(decrypted, object : TypeReference<Envelope<String>>() {})
                            )
                        } catch (e: Exception) {
                            ApiResult.error(ApiError.wrap(e))
                        }
                    }

                    is ApiResult.Failure -> ApiResult.error(body.error)
                }
                Triple(sentRequest, rawResponse, parsed)
            }

            when (val outcome = result.third) {
                is ApiResult.Success -> {
                    val envelope = outcome.value
                    // Empty data counts as failure. Otherwise the value is stored as the device
                    // id, replacing any earlier one, before the privacy check.
                    if (envelope.data.isEmpty()) {
                        openErrorPage(this@Splash)
                    } else {
                        PreferenceUtil.getInstance().setDeviceId(envelope.data)
                        checkFirstLaunch()
                    }
                }

                is ApiResult.Failure -> {
                    Logger.logError(outcome.error)
                    openErrorPage(this@Splash)
                }
            }
        }
    }

    private fun checkFirstLaunch() {
        val isPrivacyAccepted = PreferenceUtil.getInstance().isPrivacyAccepted()
        // The flag is compared with true, so both null and false lead to the privacy dialog.
        if (isPrivacyAccepted == true) {
            launchMainAfterDelay()
        } else {
            markFirstLaunchAndEnter()
        }
    }

    /**
     * Shows the privacy policy dialog. Once the user agrees, the acceptance is stored
     * and the home screen of the app is launched.
     */
    private fun markFirstLaunchAndEnter() {
        launchInScope {
            activity.showPrivacyPolicyDialog {
                // Acceptance is saved before Main starts, so later launches take the delayed path
                // instead of showing the dialog again.
                PreferenceUtil.getInstance().setPrivacyAccepted(true)
                Main.start(this@Splash)
                this@Splash.finish()
            }
        }
    }

    private fun launchMainAfterDelay() {
        launchInScope {
            // This is the path for users who already accepted the policy. Finishing Splash removes
            // it, so back navigation does not return here.
            delay(500L)
            Main.start(this@Splash)
            this@Splash.finish()
        }
    }

    private object RefreshFooterCreator : DefaultRefreshFooterCreator {
        override fun createRefreshFooter(context: Context, layout: RefreshLayout): BallPulseFooter {
            // Each refresh layout asking for a default footer gets a new ball-pulse footer tinted
            // with R.color.ks.
            return BallPulseFooter(context).setAnimatingColor(ColorCompat.getColor(context, R.color.ks))
        }
    }

}
