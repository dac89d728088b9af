package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView
import unnamed.FormOptions

internal class ChildrenNumberSelected(private val picker: ChildrenNumberPicker) : (Int) -> Unit {
    /**
     * The same index p1 feeds valueAt and labelAt, so the stored value and the shown label come
     * from one option.
     */
    override fun invoke(p1: Int) {
        picker.base.personInfo.childrenNumber = FormOptions.childrenCount.valueAt(p1)
        val childrenNumberView =
            picker.base.findViewById<SpinnerView>(R.id.et_children_number)
        childrenNumberView.setText(FormOptions.childrenCount.labelAt(p1))
    }
}
