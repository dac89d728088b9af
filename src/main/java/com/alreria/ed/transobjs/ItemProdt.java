/*
 * Plain holder of one product row. Money is BigDecimal while interestRate is a double.
 */
package com.alreria.ed.transobjs;

import java.math.BigDecimal;

/** A product of the home list (v2/product/list). The score is in tenths; the rate a fraction. */
public class ItemProdt {
    public long id;
    public String icon;
    public String name;
    public int score;
    public BigDecimal amount;
    public double interestRate;
    public boolean isBorrow;
    public BigDecimal discounts;
}
