/*
 * Binds each ItemProdt to a row of R.layout.cd: its icon, name, score, amount, interest rate,
 * button background and discount badge.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.idcastunai.yudcas.R
import com.alreria.ed.transobjs.ItemProdt
import java.math.BigDecimal
import java.text.DecimalFormat

class LoanItemAdapter(private val fragment: Fragment) : HeaderFooterListAdapter<ItemProdt>(R.layout.cd) {
    override fun bindItem(holder: ItemClickViewHolder?, data: ItemProdt?, position: Int) {
        // A null holder or item leaves the row unbound.
        if (holder == null || data == null) return
        ImageLoader.load(fragment.activity, data.icon, holder.findItemViewById<ImageView>(R.id.iv_loan_icon))
        holder.findItemViewById<TextView>(R.id.tv_loan_name)?.text = data.name
        // Score is divided by ten and shown with one decimal, so 87 becomes "8.7".
        holder.findItemViewById<TextView>(R.id.tv_score)?.text = DecimalFormat("#0.0").format((data.score / 10.0))
        holder.findItemViewById<TextView>(R.id.tv_loan_quota)?.text = TextFormatter.formatAmountWithUnit(data.amount)
        // interestRate is treated as a fraction, so 0.0125 becomes "1.25%" and is inserted into
        // string resource cg.
        holder.findItemViewById<TextView>(R.id.tv_interest_rate)?.text = TextFormatter.formatResource(R.string.cg, "${DecimalFormat("#0.00").format((data.interestRate * 100.0))}%")
        holder.findItemViewById<TextView>(R.id.tv_go_button)?.setBackgroundResource(if (data.isBorrow) R.drawable.ao else R.drawable.ae)
        val discountIcon = holder.findItemViewById<ImageView>(R.id.iv_discounts_icon)
        // compareTo is used instead of equals so that values such as 0.00 count as zero despite
        // their BigDecimal scale.
        if (data.discounts != null && data.discounts.compareTo(BigDecimal(0)) != 0) {
            discountIcon?.showView()
        } else {
            discountIcon?.makeInvisible()
        }
    }
}
