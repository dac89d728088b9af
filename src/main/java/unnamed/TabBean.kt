package unnamed

import androidx.fragment.app.Fragment

/** A tab of the loan list: its page, tag, title and icons (plain and selected). */
class TabBean(val fragment: Fragment, val tag: String, val title: Int, val icon: Int, val iconSelected: Int)
