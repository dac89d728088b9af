/*
 * Opens the region picker with the work-info screen's city list. It first shows a long toast and
 * stops if the form is already submitted or the cities are still null. The chosen city goes to
 * DistrictSelectedCallback.
 */
package com.alreria.bizkt.ui

import android.widget.Toast
import com.idcastunai.yudcas.R
import unnamed.UiHelper

internal class CityPickerAction(val infoWorkInfo: InfoWorkInfo) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        if (infoWorkInfo.isSubmitted) {
            Toast.makeText(
                infoWorkInfo, R.string.f7, Toast.LENGTH_LONG
            ).show()
            return
        }

        val list = infoWorkInfo.cities
        if (list == null) {
            Toast.makeText(
                infoWorkInfo, R.string.lk, Toast.LENGTH_LONG
            ).show()
            return
        }

        UiHelper.showRegionDialog(
            infoWorkInfo, list, DistrictSelectedCallback(this)
        )
    }
}
