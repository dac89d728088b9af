/*
 * Holds an open application's id, status code and progress steps, and turns a status code into the
 * text the screens show by picking a string resource per code and reading it through the app-wide
 * context.
 */
package com.alreria.ed.transobjs;

import com.alreria.bizkt.App;
import com.alreria.bizkt.proguard.ProgStateDato;
import com.idcastunai.yudcas.R;

import java.util.List;

/** The user's open application for a product (v2/loan/unfinished): its current step and progress. */
public class PrdStatusIt {
    public long id;
    public String status;
    public List<ProgStateDato> progress;

    /** The label shown for a loan status; an unknown status shows as itself. */
    public static String getStatusDisplayValue(String status) {
        // A null status gives empty text before the switch, because a Java switch on a null String
        // throws NullPointerException.
        if (status == null) return "";
        int label;
        switch (status) {
            case "CURRENT": label = R.string.status_current; break;
            case "OVERDUE": label = R.string.status_overdue; break;
            // PAID_OFF and ROLLVER fall through to one label, so both show as paid off.
            case "PAID_OFF":
            case "ROLLVER": label = R.string.status_paid_off; break;
            case "REVIEWING": label = R.string.status_reviewing; break;
            case "ISSUE": label = R.string.status_issue; break;
            case "REJECTED": label = R.string.status_rejected; break;
            case "CLOSED": label = R.string.status_closed; break;
            // Every profile-step code from CONTACT to PROTOCOL shares the unfinished label;
            // EMPLOYMENT, for example, reads the same as BANKCARD.
            case "CONTACT":
            case "EMPLOYMENT":
            case "PERSONINFO":
            case "BANKCARD":
            case "TAKING_PICTURES":
            case "VIVISECTION":
            case "PROTOCOL": label = R.string.status_unfinished; break;
            // Any other code is shown as its raw text, so "PENDING" would show as PENDING, and
            // this path never touches resources.
            default: return status;
        }
        return App.getContext().getString(label);
    }
}
