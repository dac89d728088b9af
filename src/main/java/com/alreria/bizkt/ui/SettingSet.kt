package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import unnamed.LoginState
import unnamed.PreferenceUtil
import unnamed.UiHelper
import unnamed.UserDataUtil
import unnamed.TextFormatter
import unnamed.setOnClick
import unnamed.showMessageDialogRes

class SettingSet : BaseActivity() {
    private val tv_login: TextView
        get() = findViewById(R.id.tv_login)
    private val ll_clean: View
        get() = findViewById(R.id.ll_clean)
    private val tv_logout: TextView
        get() = findViewById(R.id.tv_logout)
    private val tv_modify_password: TextView
        get() = findViewById(R.id.tv_modify_password)
    private val user_number: TextView
        get() = findViewById(R.id.user_number)
    private val tv_user_data: TextView
        get() = findViewById(R.id.tv_user_data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a7)

        UiHelper.setBackButtonListener(this)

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

        user_number.text = TextFormatter.formatResource(R.string.v0, PreferenceUtil.getInstance().phoneNumber)
    }

    private fun clearLoginInfo() {
        PreferenceUtil.getInstance().token = ""
        PreferenceUtil.getInstance().phoneNumber = ""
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
                activity.startActivity(Intent(activity, SettingSet::class.java))
                activity.overridePendingTransition(R.anim.a_, R.anim.aa)
            }
        }
    }
}
