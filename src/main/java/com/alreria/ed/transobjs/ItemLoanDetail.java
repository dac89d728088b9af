/*
 * Plain holder of one loan's fields. Being Serializable, it can be put whole into a Bundle or
 * Intent as a single extra.
 */
package com.alreria.ed.transobjs;

import java.io.Serializable;
import java.math.BigDecimal;

/** One loan as the server describes it (v2/loan/detail). Times are epoch milliseconds. */
public class ItemLoanDetail implements Serializable {
    public long id;
    public long productId;
    public String status;
    public String productName;
    public String icon;
    public String unit;
    public String bankCode;
    public int period;
    public long applyTime;
    public long repaymentTime;
    /**
     * Money values are BigDecimal, so sums and differences keep exact decimal digits rather than
     * double rounding.
     */
    public BigDecimal amount;
    public BigDecimal totalAmount;
    public BigDecimal arrivalAmount;
    public BigDecimal interest;
    public BigDecimal totalFee;
    public BigDecimal dataSearchFee;
    public BigDecimal discounts;
    public BigDecimal freeDiscountAmount;
    public BigDecimal lateChargeAmount;
}
