/*
 * Validates the uploads with device info plus the loan id, and only when that returns true builds
 * the person-info map and starts the submit request.
 */
package com.alreria.bizkt.ui

import unnamed.DeviceParams
import unnamed.LoanActions

class LoanInfoCheckCoroutine(private val base: InfoUserBase) {
    suspend fun run() {
        val extra = DeviceParams.getDeviceInfo() + ("loanId" to base.loanId)
        val ok = base.withMainContext(ValidateUploadsCoroutine(base, extra))
        if (!ok) return
        val infoMap = LoanActions.toPersonInfoMap(base.personInfo) + ("loanId" to base.loanId)
        // The dialog shown here is dismissed by LoanPersonInfoCoroutine once its request finishes.
        base.activity.showDialog(null)
        base.activity.launchInScope {
            LoanPersonInfoCoroutine(infoMap, base.activity, "v2/loan-record/person-info", base.onContinueResult).run()
        }
    }
}
