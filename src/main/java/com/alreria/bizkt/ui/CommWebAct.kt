/*
 * Shows a URL in a WebView. Launcher.start packs a title and a URL into an intent, and onCreate
 * reads them back, sets the action bar title, configures the WebView and loads the page with
 * device headers. buildHeaders fills a fresh map for each header from AndroidIds or preferences
 * and serializes it through QueryBuilder. A callback passed to setupWebView sets finishOnResume,
 * and the next onResume then closes the activity. onDestroy tears the WebView down only when the
 * activity is finishing.
 */
package com.alreria.bizkt.ui

import unnamed.Logger
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.alreria.bizkt.App
import com.alreria.ed.R
import unnamed.AndroidIds
import unnamed.PreferenceUtil
import unnamed.QueryBuilder
import unnamed.UiHelper
import unnamed.invokeIfNotEmpty
import unnamed.setupWebView

class CommWebAct : BaseActivity() {
    private var url: String? = null
    private var title: String? = null
    private var finishOnResume = false

    fun buildQueryString(params: Map<String, Any?>): String {
        return QueryBuilder.buildQueryString(params)
    }

    fun newParams(): HashMap<String, Any?> {
        return HashMap()
    }

    fun buildHeaders(): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val deviceIds = AndroidIds(
            App.getContext(), null
        )
        // A new map for each header keeps keys from one injector out of the next header's query
        // string.
        var params = newParams()
        deviceIds.injectDeviceIds(params)
        // The header is added only through invokeIfNotEmpty, so an injector that yields an empty
        // string adds no header; at most four headers are returned.
        buildQueryString(params).invokeIfNotEmpty { data -> headers["X-DEVICE"] = data }
        params = newParams()
        deviceIds.injectDeviceProperties(params)
        buildQueryString(params).invokeIfNotEmpty { data -> headers["X-DEVICE-PROPERTY"] = data }
        params = newParams()
        deviceIds.injectAppInfo(params)
        buildQueryString(params).invokeIfNotEmpty { data -> headers["X-APP"] = data }
        val preferences: PreferenceUtil = PreferenceUtil.getInstance()
        preferences.deviceUdid().invokeIfNotEmpty { udid ->
            headers["X-UDID"] = udid
        }
        return headers
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "NewApi")
    fun loadUrlWithHeaders() {
        val webView = findViewById<WebView>(R.id.m_web_view)
        // Reads the url field, so it must run after onCreate has read TAG_URL; a missing extra
        // leaves it null.
        webView.loadUrl(this.url, buildHeaders())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.b0)
        title = intent.getStringExtra("TAG_TITLE")
        url = intent.getStringExtra("TAG_URL")
        UiHelper.setBackButtonListener(this)
        val tvTitle = findViewById<TextView>(com.idcastunai.yudcas.R.id.tv_actionbar_title)
        // A null or empty title extra shows blank text.
        tvTitle.text = if (title.isNullOrEmpty()) "" else title
        val webView = findViewById<WebView>(R.id.m_web_view)
        setupWebView(
            webView, this
        ) { finishOnResume = it }
        loadUrlWithHeaders()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cleanup runs only when the activity is finishing and the view exists; each
            // findViewById call repeats the lookup.
            if (isFinishing && findViewById<View>(R.id.m_web_view) != null) {
                findViewById<WebView>(R.id.m_web_view).clearHistory()
                findViewById<WebView>(R.id.m_web_view).clearFormData()
                findViewById<WebView>(R.id.m_web_view).destroy()
            }
            cacheDir.delete()
            dismissDialog(null)
            getDialog().setOnKeyListener(null)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) {
            // The flag is reset before finish so a later resume does not repeat it.
            finishOnResume = false
            finish()
        }
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context?, title: String?, url: String?, dataKey: String?, data: String?) {
            Logger.log { "starting web: $url" }
            val intent = Intent(context, CommWebAct::class.java)
            intent.putExtra("TAG_TITLE", title)
            intent.putExtra("TAG_URL", url)
            // NEW_TASK allows starting from a non-activity context, such as the application
            // context, and the task is kept out of recents.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )
            // A null context launches nothing.
            context?.startActivity(intent)
        }

        @JvmStatic
        fun startSimple(context: Context?, title: String?, url: String?) {
            // Passes null for both dataKey and data.
            start(context, title, url, null, null)
        }
    }
}
