package com.alreria.ed.transobjs;

/** A row of the user's loans (v2/loan/list); the same fields as a loan's detail. */
public class LoanItemList extends ItemLoanDetail {
}
