/*
 * Flips the detail screen's panel state and applies the new value.
 */
package com.alreria.bizkt.ui

class ToggleLambda(private val act: LoanDetailAct) : (Unit) -> Unit {
    override fun invoke(unused: Unit) {
        // The toggled state is written back before it is applied, so later reads of panelState
        // match what is displayed.
        act.panelState = act.panelState.toggle()
        act.applyPanelState(act.panelState)
    }
}
