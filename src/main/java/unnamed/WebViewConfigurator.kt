/*
 * Configures a WebView for an activity: Back-key history navigation, cookie acceptance, settings,
 * a loading dialog tied to page progress, and URL routing. Each URL the client sees passes through
 * handleExternalUrl, and the result is handed to the callback. Store links are launched as intents
 * outside the view. The activity's dialog is made non-cancelable, and Back on it finishes the
 * activity.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alreria.bizkt.ui.BaseActivity

@SuppressLint("SetJavaScriptEnabled")
fun setupWebView(webView: WebView, activity: BaseActivity, callback: (Boolean) -> Unit) {
    webView.run {
        setOnKeyListener(object : View.OnKeyListener {
            // pressback to go previous page in webHistory
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // One step back per press: the key's down event goes back, its up event is left alone.
                listOf<() -> Boolean>({ keyCode == KeyEvent.KEYCODE_BACK }, { event.action == KeyEvent.ACTION_DOWN }, { canGoBack() })
                    .forEach {
                        // The checks run in order and stop at the first that fails, so canGoBack
                        // is only asked about a back key-down event. Returning false leaves the
                        // key to other handlers.
                        if (!it.invoke()) {
                            return false
                        }
                    }
                goBack()
                return true
            }
        })
        CookieManager.getInstance().apply {
            // On API 21 and above, file-scheme cookies and third-party cookies for this view are
            // accepted. Older versions only turn cookies on in general.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.setAcceptFileSchemeCookies(true)
                setAcceptThirdPartyCookies(webView, true)
            } else setAcceptCookie(true)
        }
        settings.apply {
            defaultTextEncodingName = "utf-8"
            loadWithOverviewMode = true
            useWideViewPort = true
            setNeedInitialFocus(true)
            setSupportZoom(false) // 设置出现缩放工具
            setLoadsImagesAutomatically(true)
            if (Build.VERSION.SDK_INT >= 21) mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 4 打开js支持
            javaScriptEnabled = true
            setJavaScriptCanOpenWindowsAutomatically(true)
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            setEnableSmoothTransition(true)
            // 6 设置访问权限
            setAllowFileAccess(true)
            setSaveFormData(true)
            setDomStorageEnabled(true)
            // The cache mode depends on connectivity. With a network, pages load normally; without
            // one, cached copies are used even when expired, with the network as fallback. The map
            // holds both keys, so a mode is always set.
            mapOf(
                true to WebSettings.LOAD_DEFAULT,
                false to WebSettings.LOAD_CACHE_ELSE_NETWORK
            )[NetworkUtils.isNetworkAvailable(activity)]?.let { cacheMode = it }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
            }

            // The dialog is shown on every update below 100 and dismissed at 100, so it covers
            // each page load.
            override fun onProgressChanged(view: WebView, newProgress: Int) = when {
                newProgress < 100 -> activity.showDialog(null)
                else -> activity.dismissDialog(null)
            }
        }
        webViewClient = object : WebViewClient() {
            // This fires for every resource request, not only page navigations, so the callback
            // and the view's visibility can change once per resource.
            override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
                // Called on a loading thread: the check shows or hides the view, so it runs on the main thread.
                view.post { callback.invoke(shouldOverrideUrl(this@run, activity, url ?: "")) }
                return super.shouldInterceptRequest(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                AppLog.error("error loading: ${this@run.url}\n$error")
                super.onReceivedError(view, request, error)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                AppLog.log("start loading: $url")
            }

            override fun onPageFinished(view: WebView, url: String?) {
                AppLog.log("completed loading: $url")
            }

            // Returning true stops the WebView from loading the URL itself, and the same result is
            // handed to the callback.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?) = shouldOverrideUrl(this@run, activity, url ?: "").also {
                callback.invoke(it)
            }
        }
        activity.getDialog().apply {
            setCancelable(false)
            // Since the dialog cannot be cancelled, Back while it is showing closes the activity
            // instead.
            setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        activity.finish()
                        true
                    }
                    else -> false
                }
            }
        }
    }
}

fun shouldOverrideUrl(view: WebView, activity: BaseActivity, url: String): Boolean = handleExternalUrl(view, activity, url)

/**
 * Every URL first makes the view visible, and a market link then hides it. Play Store and market
 * links are launched as an intent built from the URL and return true, so the WebView never loads
 * them. Any other URL returns false.
 */
fun handleExternalUrl(view: WebView, activity: BaseActivity, url: String): Boolean {
    view.showView()
    AppLog.log("handle url: $url")
    when {
        url.contains("https://play.google.com/store/apps/details") -> {}
        url.contains("market://details") -> view.hideView()
        else -> return false
    }
    // store links are opened outside the web view
    IntentLauncher.start(activity, IntentLauncher.createIntent(activity, QueryBuilder.build(url)))
    return true
}

/**
 * The function runs only for a non-null, non-empty string, and the smart cast lets it receive a
 * plain String.
 */
fun String?.invokeIfNotEmpty(function: (String) -> Unit) {
    if (!isNullOrEmpty()) function(this)
}
