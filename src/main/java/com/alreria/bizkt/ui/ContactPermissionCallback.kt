/*
 * Handles the result of the contacts permission request for one contact row: once granted, it
 * opens the contact picker at once, or first shows a confirmation dialog whose answer is stored on
 * the activity.
 */
package com.alreria.bizkt.ui

import android.app.AlertDialog
import com.idcastunai.yudcas.R
import unnamed.LoanActions
import unnamed.PermissionRequester

class ContactPermissionCallback(private val info: InContactInfo, private val row: Int) : PermissionRequester.PermissionCallback {
    override fun onGranted() {
        // The flag lives on the activity, so after one positive answer later taps skip the dialog;
        // a negative answer leaves it false and the dialog appears again on the next tap.
        if (info.contactPermissionGranted) {
            LoanActions.pickContact(info, row)
            return
        }
        AlertDialog.Builder(info).setTitle(R.string.qb).setMessage(R.string.t9)
            .setPositiveButton(R.string.t0) { dialog, _ ->
                LoanActions.pickContact(info, row)
                dialog.dismiss()
                info.contactPermissionGranted = true
            }
            .setNegativeButton(R.string.cd) { dialog, _ -> dialog.dismiss(); info.contactPermissionGranted = false }
            .create().show()
    }
}
