package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView
import unnamed.LoanActions

internal class DistrictSelectedCallback(private val cityPickerAction: CityPickerAction) : (Long, String) -> Unit {
    override fun invoke(id: Long, name: String) {
        (cityPickerAction.infoWorkInfo.findCachedViewById(R.id.et_city) as SpinnerView).setText(name)
        (cityPickerAction.infoWorkInfo.findCachedViewById(R.id.et_district) as SpinnerView).setText("")
        InfoWorkInfo.setCities(
            cityPickerAction.infoWorkInfo, null
        )
        // Editing is turned off while the districts for the chosen id load.
        InfoWorkInfo.setCanEdit(
            cityPickerAction.infoWorkInfo, false
        )
        cityPickerAction.infoWorkInfo.showDialog(null)
        LoanActions.loadRegions(
            cityPickerAction.infoWorkInfo, "district", id
        ) {
            // A null result leaves the cities null.
            if (it != null) {
                InfoWorkInfo.setCities(
                    cityPickerAction.infoWorkInfo, it.toList()
                )
            }
        }
    }
}
