/*
 * Settings screen activity that shows stored user data, lets the user clear it, and shows or hides
 * login-related views by login state. Each view property runs findViewById on every access rather
 * than caching. onCreate wires the click handlers once, while onStart refreshes the login views
 * each time the screen becomes visible, so returning from Login updates them. Logout blanks the
 * stored token and phone number, then reruns that same refresh.
 */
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
    private val tvLogin: TextView
        get() = findViewById(R.id.tv_login)
    private val llClean: View
        get() = findViewById(R.id.ll_clean)
    private val tvLogout: TextView
        get() = findViewById(R.id.tv_logout)
    private val tvModifyPassword: TextView
        get() = findViewById(R.id.tv_modify_password)
    private val tvUserNumber: TextView
        get() = findViewById(R.id.user_number)
    private val tvUserData: TextView
        get() = findViewById(R.id.tv_user_data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a7)

        UiHelper.setBackButtonListener(this)

        showUserData()

        tvLogin.setOnClick {
            // Login is launched with request code 1001; the views here are refreshed through
            // onStart on return.
            Login.start(activity, 1001, null)
        }
        llClean.setOnClick {
            UserDataUtil.clear(App.appContext)
            // Re-reads the data so the text reflects the cleared state.
            showUserData()
        }

        // Asks for confirmation before logging out
        tvLogout.setOnClick {
            activity.showMessageDialogRes(R.string.ek, false, null, null) {
                clearLoginInfo()
            }
        }

        tvModifyPassword.setOnClick {
            ModifyPassw.launch(activity, true)
        }
    }

    override fun onStart() {
        super.onStart()
        updateLoginViews()
    }

    private fun updateLoginViews() {
        tvLogin.visibility = if (LoginState.isLoggedIn()) View.GONE else View.VISIBLE

        // Derived from the visibility just set, so the other views follow tvLogin: logged in means
        // tvLogin GONE and logout, number and modify-password VISIBLE.
        val loggedIn = tvLogin.visibility == View.GONE

        tvLogout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        tvUserNumber.visibility = if (loggedIn) View.VISIBLE else View.GONE
        tvModifyPassword.visibility = if (loggedIn) View.VISIBLE else View.GONE

        // Set even when hidden; after logout the format gets an empty number.
        tvUserNumber.text = TextFormatter.formatResource(R.string.v0, PreferenceUtil.getInstance().phoneNumber)
    }

    private fun clearLoginInfo() {
        PreferenceUtil.getInstance().token = ""
        PreferenceUtil.getInstance().phoneNumber = ""
        // onStart does not rerun after the dialog closes, so the views are refreshed directly.
        updateLoginViews()
    }

    private fun showUserData() {
        // Any exception leaves the text empty instead of crashing the screen.
        tvUserData.text = try {
            UserDataUtil.getUserData(App.appContext)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    companion object {
        fun start(activity: Activity?) {
            // A null activity launches nothing.
            if (activity != null) {
                activity.startActivity(Intent(activity, SettingSet::class.java))
                activity.overridePendingTransition(R.anim.a_, R.anim.aa)
            }
        }
    }
}
