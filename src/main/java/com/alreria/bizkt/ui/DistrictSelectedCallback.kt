/*
 * Handles a picked city: writes its name, clears the district field and list, turns off canEdit,
 * shows a dialog, then loads that city's districts by id.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView
import unnamed.LoanActions

internal class DistrictSelectedCallback(private val cityPickerAction: CityPickerAction) : (Long, String) -> Unit {
    override fun invoke(id: Long, name: String) {
        cityPickerAction.infoWorkInfo.findViewById<SpinnerView>(R.id.et_city).setText(name)
        cityPickerAction.infoWorkInfo.findViewById<SpinnerView>(R.id.et_district).setText("")
        // Clearing the list first stops the previous city's districts from being offered while the
        // new ones load.
        cityPickerAction.infoWorkInfo.districts = null
        cityPickerAction.infoWorkInfo.canEdit = false
        cityPickerAction.infoWorkInfo.showDialog(null)
        LoanActions.loadRegions(
            cityPickerAction.infoWorkInfo, "district", id
        ) {
            // A null result leaves the districts null.
            if (it != null) {
                cityPickerAction.infoWorkInfo.districts = it.toList(
                )
            }
        }
    }
}
