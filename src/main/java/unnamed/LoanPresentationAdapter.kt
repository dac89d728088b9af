/*
 * Binds LoanPresentationDt items into list rows. It loads the icon through ImageLoader and sets
 * the name, the formatted amount and a rate derived from the score; a text field whose view is
 * missing is skipped.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.ed.transobjs.LoanPresentationDt
import java.text.DecimalFormat

open class LoanPresentationAdapter(@JvmField val context: Context, layoutId: Int = R.layout.ck) : HeaderFooterListAdapter<LoanPresentationDt>(layoutId) {

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: ItemClickViewHolder?, item: LoanPresentationDt?, position: Int) {
        // A null item or holder leaves the row unbound.
        if(item == null || holder == null) return

        ImageLoader.load(context, item.icon, holder.findItemViewById<ImageView>(R.id.iv_icon))

        holder.findItemViewById<TextView>(R.id.tv_name)?.run {
            text = item.name
        }
        holder.findItemViewById<TextView>(R.id.tv_amount)?.run {
            text = TextFormatter.formatAmountWithUnit(item.amount)
        }
        holder.findItemViewById<TextView>(R.id.tv_rate)?.run {
            // The score is shown divided by ten with one decimal, so 87 becomes 8.7 and 5 becomes
            // 0.5.
            text = DecimalFormat("#0.0").format(item.score / 10.0)
        }

    }

}
