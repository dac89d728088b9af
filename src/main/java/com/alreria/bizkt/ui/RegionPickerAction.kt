/*
 * Opens the region dialog with the loaded provinces and hands the selection to
 * ProvinceSelectedHandler; if provinces are not loaded yet, it shows a long toast instead.
 */
package com.alreria.bizkt.ui

import android.widget.Toast
import unnamed.UiHelper

class RegionPickerAction(val base: InfoUserBase) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        val provinces = base.provinces
        if (provinces == null) {
            Toast.makeText(base, com.idcastunai.yudcas.R.string.fe, Toast.LENGTH_LONG).show()
            return
        }
        UiHelper.showRegionDialog(base, provinces, ProvinceSelectedHandler(this))
    }
}
