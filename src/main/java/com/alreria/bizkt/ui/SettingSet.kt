package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import kotlinx.android.synthetic.main.a7.*
import unnamed.LoginState
import unnamed.PreferenceUtil
import unnamed.UserDataUtil
import unnamed.formatResource
import unnamed.setOnClick
import unnamed.setupActivity
import unnamed.showMessageDialogRes

class SettingSet : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a7)

        setupActivity(this)

        showUserData()

        tv_login.setOnClick {
            Login.start(activity, 1001, null)
        }
        ll_clean.setOnClick {
            UserDataUtil.clear(App.appContext)
            showUserData()
        }

        // Asks for confirmation before logging out
        tv_logout.setOnClick {
            activity.showMessageDialogRes(R.string.ek, false, null, null) {
                clearLoginInfo()
            }
        }

        tv_modify_password.setOnClick {
            ModifyPassw.launch(activity, true)
        }
    }

    /**
     * Refreshed on every start so the views match the current state after returning from the login
     * or password screens.
     */
    override fun onStart() {
        super.onStart()
        updateLoginViews()
    }

    private fun updateLoginViews() {
        tv_login.visibility = if (LoginState.isLoggedIn()) View.GONE else View.VISIBLE

        // True when the login button is hidden, i.e. logged in; the logout, user number and
        // password views show only then.
        val isVisible = tv_login.visibility == View.GONE

        tv_logout.visibility = if (isVisible) View.VISIBLE else View.GONE
        user_number.visibility = if (isVisible) View.VISIBLE else View.GONE
        tv_modify_password.visibility = if (isVisible) View.VISIBLE else View.GONE

        user_number.text = R.string.v0.formatResource(PreferenceUtil.getInstance().userNumber)
    }

    private fun clearLoginInfo() {
        // The user number is kept; only its view is hidden by the refresh.
        PreferenceUtil.getInstance().token = ""
        PreferenceUtil.getInstance().password = ""
        updateLoginViews()
    }

    private fun showUserData() {
        // A failed read shows empty text instead of crashing the screen.
        tv_user_data.text = try {
            UserDataUtil.getUserData(App.appContext)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    companion object {
        fun start(activity: Activity?) {
            // A null activity opens nothing.
            if (activity != null) {
                activity.overridePendingTransition(R.anim.a_, R.anim.aa)
                activity.startActivity(Intent(activity, SettingSet::class.java))
            }
        }
    }
}
