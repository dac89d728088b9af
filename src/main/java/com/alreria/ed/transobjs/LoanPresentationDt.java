/*
 * Serializable holder of one recommended product plus a selection flag. It can be put whole into a
 * Bundle or Intent.
 */
package com.alreria.ed.transobjs;

import java.io.Serializable;
import java.math.BigDecimal;

/** A recommended product (v2/product/presentation). */
public class LoanPresentationDt implements Serializable {
    public long id;
    public boolean apiProduct;
    public String googleDetailUrl;
    public String name;
    public String icon;
    public BigDecimal amount;
    public int score;
    /** Set by the app for the products the user ticked. */
    public boolean isChecked;
}
