/*
 * A plain record of one offer's terms: money values are BigDecimal, which keeps decimal amounts
 * exact, and isBorrow is a nullable Boolean, so an absent value stays null where the primitive
 * isSelected starts false.
 */
package com.alreria.ed.transobjs;

import java.math.BigDecimal;

/** One offer of a product (v2/product/detail). */
public class PrdDetailItem {
    public long id;
    public String name;
    public int period;
    public BigDecimal amount;
    public BigDecimal arrivalAmount;
    public BigDecimal totalFee;
    public BigDecimal totalAmount;
    public BigDecimal discounts;
    public BigDecimal discountToTalAmount;
    public BigDecimal discountInterest;
    public Boolean isBorrow;
    /** Set by the app for the offer the user picked. */
    public boolean isSelected;
}
