package com.alreria.bizkt.ui

import com.alreria.ed.R
import com.alreria.ed.views.widget.SpinnerView
import unnamed.FormOptions

internal class ChildrenNumberSelected(private val picker: ChildrenNumberPicker) : (Int) -> Unit {
    /**
     * The same index feeds valueAt and labelAt, so the stored value and the shown label come
     * from one option.
     */
    override fun invoke(index: Int) {
        picker.base.personInfo.childrenNumber = FormOptions.childrenCount.valueAt(index)
        val childrenNumberView =
            picker.base.findViewById<SpinnerView>(R.id.et_children_number)
        childrenNumberView.setText(FormOptions.childrenCount.labelAt(index))
    }
}
