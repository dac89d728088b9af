/*
 * Holds a process-wide mutable repayment status that starts as NEED_REPAY.
 */
package unnamed

object RepayConstants {

    var repayStatus = "NEED_REPAY"
}
