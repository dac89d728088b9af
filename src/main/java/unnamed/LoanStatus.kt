/*
 * Fixed set of loan states, whose ordinals follow declaration order.
 */
package unnamed

enum class LoanStatus { REVIEW, UN_FINISHED, NEED_REPAY, PAID_OFF, LOAN_ALL }
