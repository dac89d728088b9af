/*
 * Applies a chosen province by showing its name, clearing the city and district fields and lists,
 * and then loading the cities for that province id.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView
import unnamed.LoanActions

class ProvinceSelectedHandler(private val picker: RegionPickerAction) : (Long, String) -> Unit {
    override fun invoke(id: Long, name: String) {
        val base = picker.base
        base.findViewById<SpinnerView>(R.id.et_province).setText(name)
        base.findViewById<SpinnerView>(R.id.et_city).setText("")
        base.findViewById<SpinnerView>(R.id.et_district).setText("")
        base.districts = null; base.cities = null
        base.isSubmitting = false
        base.showDialog("")
        // A null result leaves cities null after the reset above, so no stale cities from the
        // earlier province remain.
        LoanActions.loadRegions(base, "city", id) { res ->
            if (null != res) base.cities = res.toList()
        }
    }
}
