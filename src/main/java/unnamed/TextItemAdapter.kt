/*
 * List adapter that shows each DescItem's text in the desc TextView, with the l5 color as
 * background when the item is highlighted and white otherwise; a null holder or item, or a missing
 * view, leaves the row unchanged.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.idcastunai.yudcas.R

class TextItemAdapter(val context: Context) : HeaderFooterListAdapter<DescItem>(R.layout.b4)
{
	override fun bindItem(holder: ItemClickViewHolder?, item: DescItem?, position: Int)
	{
		if (holder == null || item == null) return

		val tv = holder.findItemViewById<TextView>(R.id.desc) ?: return

		tv.text = item.text

		val color = if (item.isHighlighted) ColorCompat.getColor(context, R.color.l5) else Color.WHITE

		tv.setBackgroundColor(color)
	}
}
