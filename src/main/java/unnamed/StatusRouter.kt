/*
 * Maps a loan status string to its step screen and starts that screen for the given loan.
 */
package unnamed

import com.alreria.bizkt.ui.AgainCheckLoanInfo
import com.alreria.bizkt.ui.BaseActivity
import com.alreria.bizkt.ui.FaceCheck
import com.alreria.bizkt.ui.InContactInfo
import com.alreria.bizkt.ui.InfoBankCard
import com.alreria.bizkt.ui.InfoUserBase
import com.alreria.bizkt.ui.InfoWorkInfo
import com.alreria.bizkt.ui.UserPhoto

/** Opens the screen of a loan application's pending step. */
object StatusRouter {
    /** True when the status is a pending step and its screen was opened; the caller then finishes if asked. */
    fun route(activity: BaseActivity, status: String?, loanId: Long, productId: Long, needFinish: Boolean): Boolean {
        // Only BANKCARD also passes productId; a null or unknown status matches else, returns
        // false and never finishes the activity.
        when (status) {
            "PERSONINFO" -> InfoUserBase.start(activity, false, loanId)
            "EMPLOYMENT" -> InfoWorkInfo.start(activity, false, loanId)
            "CONTACT" -> InContactInfo.start(activity, false, loanId)
            "BANKCARD" -> InfoBankCard.start(activity, productId, false, loanId)
            "TAKING_PICTURES" -> UserPhoto.start(activity, false, loanId)
            "VIVISECTION" -> FaceCheck.start(activity, loanId)
            "PROTOCOL" -> AgainCheckLoanInfo.start(activity, loanId)
            else -> return false
        }
        // Finishing comes after the start call, so the step screen is already requested when this
        // one closes.
        if (needFinish) activity.finish()
        return true
    }
}
