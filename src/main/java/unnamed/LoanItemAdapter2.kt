/*
 * Fills one loan row of a header/footer list from a LoanItemList. bindItem looks up each child
 * view by id on the holder and writes in the loan's status, icon, name, id, amounts, dates and
 * term. The status controls three things: the text through PrdStatusIt, the badge drawable through
 * getStatusBackground, and whether the overdue label and elapsed-day count appear. Rows are
 * reused, so each status-dependent view is written in every branch, and nothing from an earlier
 * loan is left behind.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.idcastunai.yudcas.R
import com.alreria.ed.transobjs.LoanItemList
import com.alreria.ed.transobjs.PrdStatusIt

class LoanItemAdapter2(private val context: Context, @LayoutRes itemRes: Int) : HeaderFooterListAdapter<LoanItemList>(itemRes){

    /**
     * Maps a loan status to its badge drawable. All application-step statuses in applicationStatuses
     * share one drawable, and any unlisted status gets the default.
     */
    fun getStatusBackground(status: String): Int {
        val applicationStatuses = listOf<String>(
            "CONTACT", "EMPLOYMENT", "PERSONINFO",
            "BANKCARD", "TAKING_PICTURES", "VIVISECTION", "PROTOCOL"
        )
        // Branches are tried from top to bottom and the first match wins. Comparisons are exact,
        // so a lowercase or unknown status such as "current" falls to the default drawable.
        return when {
            "CURRENT" == status -> R.drawable.ag
            "REJECTED" == status || "CLOSED" == status -> R.drawable.ae
            applicationStatuses.contains(status) -> R.drawable.ah
            "PAID_OFF" == status || "ROLLVER" == status -> R.drawable.aa
            "OVERDUE" == status -> R.drawable.ak
            else -> R.drawable.ac
        }
    }

    override fun bindItem(holder: ItemClickViewHolder?, loan: LoanItemList?, position: Int) {
        // If either argument is null, the row's views are left untouched.
        if (loan == null || holder == null) {
            return
        }
        loan.apply {
            val statusView = holder.findItemViewById<TextView>(R.id.tv_status)
            statusView?.apply {
                text = PrdStatusIt.getStatusDisplayValue(status)
            }
            // Only overdue rows get the tv_days label and colour. R.color.ja is resolved through
            // the adapter's context.
            if ("OVERDUE" == status) {
                val tvDays = holder.findItemViewById<TextView>(R.id.tv_days)
                tvDays?.apply {
                    setText(R.string.s)
                    setTextColor(context.resources.getColor(R.color.ja))
                }
            } else {
                // A recycled row may still hold an overdue loan's label.
                holder.findItemViewById<TextView>(R.id.tv_days)?.text = ""
            }
            holder.findItemViewById<TextView>(R.id.tv_status)?.apply {
                this.setBackgroundResource(getStatusBackground(status))
            }
            ImageLoader.load(context, icon, holder.findItemViewById<ImageView>(R.id.iv_loan_icon))
            holder.findItemViewById<TextView>(R.id.tv_loan_name)?.apply {
                text = productName
            }
            holder.findItemViewById<TextView>(R.id.tv_tx_no)?.apply {
                text = TextFormatter.formatResource(R.string.rj, loan.id.toString())
            }
            holder.findItemViewById<TextView>(R.id.tv_payment_amount)?.apply {
                text = TextFormatter.formatAmountWithUnit(totalAmount)
            }
            holder.findItemViewById<TextView>(R.id.tv_payment_date)?.apply {
                // A repaymentTime of zero or below counts as unset and shows the R.string.ed text
                // instead of a date.
                if (repaymentTime > 0) {
                    text = TextFormatter.formatDate(repaymentTime)
                }else{
                    setText(R.string.ed)
                }
            }
            holder.findItemViewById<TextView>(R.id.tv_received_amount)?.apply {
                text = TextFormatter.formatAmountWithUnit(arrivalAmount)
            }
            holder.findItemViewById<TextView>(R.id.tv_received_date)!!.apply {
                // For overdue loans this field shows the whole units of TextFormatter.millisPerDay
                // elapsed since repaymentTime, plus one: an elapsed span of 2.5 units gives 2 + 1
                // = 3. Other statuses show applyTime, or R.string.ed when applyTime is not
                // positive.
                if ("OVERDUE" == status) {
                    text = TextFormatter.formatLong(
                        (System.currentTimeMillis() - repaymentTime) / TextFormatter.millisPerDay + 1
                    )
                } else if (applyTime > 0) {
                    text = TextFormatter.formatDate(applyTime)
                } else {
                    setText(R.string.ed)
                }
            }
            holder.findItemViewById<TextView>(R.id.tv_term)?.apply {
                text = TextFormatter.formatInt(period)
            }
        }

    }
}
