/*
 * Writes a picked district's name into the et_district field of the ShowWorkInfoAction's info
 * screen; the id is ignored.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView

internal class DistrictTextCallback(private val districtPickerAction: ShowWorkInfoAction) : (Long, String) -> Unit {
    override fun invoke(id: Long, name: String) {
        districtPickerAction.info.findViewById<SpinnerView>(R.id.et_district).setText(name)
    }
}
