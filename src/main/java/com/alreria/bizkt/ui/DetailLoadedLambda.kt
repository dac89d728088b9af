/*
 * Adapts a loaded loan detail, which may be null, into a call to handleLoanItem on the screen held
 * by the outer selector.
 */
package com.alreria.bizkt.ui

import com.alreria.ed.transobjs.ItemLoanDetail

class DetailLoadedLambda(private val outer: IdSelectLambda, private val id: Long) : (ItemLoanDetail?) -> Unit {
    override fun invoke(detail: ItemLoanDetail?) {
        outer.act.handleLoanItem(detail)
    }
}
