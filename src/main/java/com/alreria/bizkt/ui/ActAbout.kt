/*
 * Shows the about screen, which has a title, a back button and three tappable rows. The privacy
 * row reports a click and, when the network is available, opens a fixed policy page in CommWebAct.
 * The login row starts Login. The logout row asks for confirmation first and then blanks the
 * stored token and phone number.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.idcastunai.yudcas.R
import kotlin.jvm.JvmStatic
import unnamed.NetworkUtils
import unnamed.PreferenceUtil
import unnamed.report
import unnamed.setBackButtonListener
import unnamed.setOnClick
import unnamed.showMessageDialogRes

class ActAbout : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            val intent = Intent(activity, ActAbout::class.java)
            activity?.startActivity(intent)
            // The custom enter and exit animations are set right after startActivity so that they
            // apply to this transition.
            activity?.overridePendingTransition(R.anim.a_, R.anim.aa)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a6)
        setBackButtonListener(this)
        findViewById<TextView>(R.id.tv_actionbar_title)?.setText(R.string.b7)
        val llPrivacy = findViewById<LinearLayout>(com.alreria.ed.R.id.ll_user_privacy_policy)
        llPrivacy.setOnClick {
            openPrivacyPolicy()
        }
        val tvLogin = findViewById<TextView>(com.alreria.ed.R.id.tv_login)
        tvLogin.setOnClick {
            Login.start(activity, 1001, null)
        }
        val tvLogout = findViewById<TextView>(com.alreria.ed.R.id.tv_logout)
        tvLogout.setOnClick {
            showLogoutDialog()
        }
    }

    private fun openPrivacyPolicy() {
        report("drawer_privacy_click")
        // The click has already been reported, so with no network the event is still counted while
        // nothing opens and no message is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return
        }
        CommWebAct.startSimple(this, getString(R.string.qf), "https://privacy.example/privacy-policy_v1.html?name=Sample%20App&list=123456")
    }

    private fun showLogoutDialog() {
        // Clearing happens only inside the lambda passed to the dialog helper, not when the row is
        // tapped.
        showMessageDialogRes(R.string.ek, false, null, null) {
           clearLoginInfo()
        }
    }

    private fun clearLoginInfo() {
        // Logout writes empty strings instead of removing the values, and it clears nothing else;
        // this screen stays open afterwards.
        PreferenceUtil.getInstance().token = ""
        PreferenceUtil.getInstance().phoneNumber = ""
    }
}
