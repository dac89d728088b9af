/*
 * Shows a choice dialog of children-count options for base; ChildrenNumberSelected handles the
 * pick and reaches base through this picker.
 */
package com.alreria.bizkt.ui

import unnamed.FormOptions
import unnamed.UiHelper

internal class ChildrenNumberPicker(val base: InfoUserBase) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        UiHelper.showChoiceDialog(
            base,
            FormOptions.childrenCount.items,
            ChildrenNumberSelected(this)
        )
    }
}
