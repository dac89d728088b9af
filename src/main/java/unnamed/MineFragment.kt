/*
 * Drives the account tab: it shows the user's phone number and a badge with Main.loanCount. It
 * also wires the rows that open loan history, about, settings, the privacy page and a support
 * lookup. refreshViews runs from initView, onResume and onHiddenChanged(false), so the badge and
 * phone text follow login state each time the tab appears. The help row posts device parameters to
 * the service-info endpoint while a loading dialog is shown, and opens the WhatsApp dialog when
 * whatApps is not empty.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.bizkt.proguard.Envelope
import com.alreria.bizkt.proguard.InfoFromServerDato
import com.alreria.bizkt.ui.ActAbout
import com.alreria.bizkt.ui.BaseActivity
import com.alreria.bizkt.ui.CommWebAct
import com.alreria.bizkt.ui.LoanListAct
import com.alreria.bizkt.ui.Main
import com.alreria.bizkt.ui.SettingSet
import com.alreria.ed.R as EdR

/**
 * 我的列表
 */
class MineFragment : BaseFragment() {

    /**
     * Both views stay null until initView. The update methods return early while they are null, so
     * a refresh before the layout exists does nothing.
     */
    private var repayNumberView: TextView? = null

    private var phoneNumberView : TextView? = null

    override fun getLayoutId(): Int = R.layout.c8


    override fun initData() {
    }

    override fun initView(view: View) {
        repayNumberView = view?.findViewById(EdR.id.tv_need_repay_number)
        phoneNumberView = view?.findViewById(EdR.id.tv_user_phone_number)
        refreshViews()
        view?.run {
            findViewById<RelativeLayout>(EdR.id.loan_history).setOnClickListener {
                // Loan history opens only when Util.checkLogin(activity) passes. The other rows
                // open without a login check.
                if (Util.checkLogin(activity)) {
                    LoanListAct.start(activity)
                }
            }

            findViewById<RelativeLayout>(EdR.id.rl_about_us).setOnClickListener {
                ActAbout.start(activity)
            }

            findViewById<RelativeLayout>(EdR.id.rl_settings).setOnClickListener {
                SettingSet.start(activity)
            }

            findViewById<RelativeLayout>(EdR.id.rl_privacy_policy).setOnClickListener {
                CommWebAct.startSimple(activity, getString(R.string.qf),
                    "https://policy.example/privacy-policy_v1.html?name=Demo%20App&list=123456")
            }

            findViewById<RelativeLayout>(EdR.id.rl_help).setOnClickListener {
                fetchServiceInfo()
            }
        }
    }

    fun updatePhoneNumber() {
        if (phoneNumberView == null) {
            return
        }
        // Logged-out users see "--" in the same R.string.v0 format used for the stored phone
        // number.
        if (!LoginState.isLoggedIn()) {
            phoneNumberView!!.text = TextFormatter.formatResource(R.string.v0, "--")
        } else {
            val displayText = TextFormatter.formatResource(R.string.v0, PreferenceUtil.getInstance().phoneNumber)
            phoneNumberView?.text = displayText
        }
    }

    private fun refreshViews() {
        updateRepayNumber()

        updatePhoneNumber()
    }

    private fun updateRepayNumber() {
        if (repayNumberView == null) {
            return
        }
        // Example: a loanCount of 0 hides the badge, and a loanCount of 3 shows "3" only when the
        // user is logged in. The text is written even while the badge is hidden.
        if (Main.loanCount <= 0) {
            repayNumberView?.visibility = View.GONE
        } else {
            repayNumberView?.visibility = if (!LoginState.isLoggedIn()) View.GONE else View.VISIBLE
        }
        repayNumberView?.text = Main.loanCount.toString()
    }

    /**
     * Covers show/hide transactions, where the fragment stays resumed and onResume is not called
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshViews()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshViews()
    }


    // 查询客服信息，有 WhatsApp 联系方式时弹窗展示
    private fun fetchServiceInfo() {
        launchInScope {
            val activity = activity as BaseActivity

            // With Map plus, keys from the right side win, so on duplicate keys the values
            // captured here override those read again inside the coroutine.
            val params = DeviceParams.getDeviceInfo()

            activity.showDialog(null)

            activity.launchInScope {
                Logger.tag("TEST").debug(InfoFromServerDato::class.java.name)
                val body = DeviceParams.getDeviceInfo() + params
                val (_, requestInfo, result) = activity.withMainContext {
                    ApiClient.post<Envelope<InfoFromServerDato>, Map<String, String>>("v2/system/service-info", body) }

                // The dialog is dismissed before the result is inspected, so both branches run
                // with it already closed.
                activity.dismissDialog(null)


                Logger.tag("TEST").debug(requestInfo.toString())
                when (result) {
                    is ApiResult.Success -> {
                        val envelope: Envelope<InfoFromServerDato> = result.value
                        // An envelope that is not OK turns its message into a toast through
                        // ErrorMessage.from.
                        if (envelope.isOK()) {
                            envelope.data?.run {
                                if (!whatApps.isNullOrEmpty()) {
                                    this@MineFragment.activity!!.showWhatsappDialog(whatApps)
                                }
                            }
                        } else {
                            activity.showToast(ErrorMessage.from(envelope.message))
                        }
                    }
                    is ApiResult.Failure -> {
                        val exception = result.error
                        Logger.error("query", exception)
                        // Only an AuthException two cause levels down goes to
                        // LoanActions.handleHttpError. Every other failure just shows its message.
                        if (exception.cause?.cause is AuthException) {
                            LoanActions.handleHttpError(activity, result.error)
                            return@launchInScope
                        } else {
                            ToastHelper.show(exception.message)
                        }
                    }
                }
            }
        }

    }


}
