/*
 * Receives an order id. A null id does nothing. A positive id is stored as orderId and its loan
 * detail is loaded. Zero or a negative id shows an error toast.
 */
package com.alreria.bizkt.ui

import com.idcastunai.yudcas.R
import unnamed.LoanActions

class IdSelectLambda(val act: LoanDetailAct) : (Long?) -> Unit {
    override fun invoke(id: Long?) {
        id?.let {
            if (id > 0) {
                // The id is stored before the load starts, so orderId is already set when the
                // detail callback runs.
                act.orderId = id
                LoanActions.loadLoanDetail(act, id, DetailLoadedLambda(this, id))
            } else {
                act.showToast(act.activity.getString(R.string.fe))
            }
        }
    }
}
