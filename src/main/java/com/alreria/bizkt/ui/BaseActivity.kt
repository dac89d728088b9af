/*
 * Base activity that styles the status bar from two overridable hooks, keeps one coroutine scope
 * per instance and routes progress and dialog calls to a lazily built DialogController. onCreate
 * applies the style and then records the instance in activity, and onDestroy cancels the scope, so
 * work started through launchInScope ends with the activity. Permission results go through the
 * framework first and are then passed to PermissionRequester.
 */
package com.alreria.bizkt.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.CoroutineRunner
import unnamed.CoroutineScopes
import unnamed.DialogController
import unnamed.DispatcherHolder
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.PermissionRequester
import unnamed.ProgressView
import unnamed.TaskJob
import unnamed.TaskScope
import unnamed.TextFormatter
import java.math.BigDecimal

open class BaseActivity : AppCompatActivity() {
    init {
        // Runs at construction, before onCreate; javaClass is the runtime class, so each subclass
        // logs under its own simple name.
        Logger.setTag(javaClass.simpleName)
    }

    val scope = CoroutineScopes.createScope()
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
        private set

    @JvmField
    val presenterLazy = lazy { DialogController(this) }

    open fun isLightStatusBar(): Boolean {
        return true
    }

    open fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    fun applyStatusBarStyle() {
        // Below Lollipop the color is not set; clearing translucency and adding the bar-background
        // flag lets statusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = getStatusBarColor()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightStatusBar()) {
                // Assigns this flag alone, replacing any other visibility flags, while the else
                // branch masks out only the light bit.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    fun getPresenter(): ProgressView {
        return presenterLazy.value
    }

    fun showDialog(msg: String?) {
        getPresenter().setProgressMessage(msg)
    }

    fun dismissDialog(msg: String?) {
        getPresenter().dismissProgress()
    }

    fun showToast(msg: String?) {
        getPresenter().showProgress(msg)
    }

    fun getDialog(): LoadingDialog {
        return getPresenter().getDialog()
    }

    /** Shows the user's maximum amount, and its bar, in a header. */
    fun showAmount(textView: TextView?, progressBar: ProgressBar?, amount: BigDecimal, animate: Boolean) {
        textView?.text = TextFormatter.formatAmountWithUnit(amount)
        progressBar?.setProgress(75, animate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the window exists when the flags and color are applied.
        applyStatusBarStyle()
        activity = this
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        CoroutineScopes.cancelScope(scope)
    }

    suspend fun <T> withMainContext(block: suspend TaskScope.() -> T): T {
        // Suspends while the block runs on DispatcherHolder.main and returns its result to the
        // caller.
        return CoroutineRunner.withContextSuspend(DispatcherHolder.main, block)
    }

    fun launchInScope(block: suspend TaskScope.() -> Unit): TaskJob {
        return CoroutineRunner.launch(scope, block = block)
    }
}
