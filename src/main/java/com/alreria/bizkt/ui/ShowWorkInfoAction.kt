/*
 * Serves as a Unit callback for an InfoWorkInfo screen, which is also the toast and dialog
 * context: editable info only gets a long toast, otherwise its districts open a region dialog with
 * a DistrictTextCallback bound to this action.
 */
package com.alreria.bizkt.ui

import android.widget.Toast
import com.idcastunai.yudcas.R
import unnamed.UiHelper

class ShowWorkInfoAction(val info: InfoWorkInfo) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        // The editable branch ends here, so districts are read only for non-editable info.
        if (info.canEdit)
            Toast.makeText(this.info, R.string.f7, Toast.LENGTH_LONG).show()
        else {
            val districts = this.info.districts
            // Null districts show an error toast instead of the region dialog.
            if (districts == null)
                Toast.makeText(this.info, R.string.lh, Toast.LENGTH_LONG).show()
            else
                UiHelper.showRegionDialog(this.info, districts, DistrictTextCallback(this))
        }
    }
}
