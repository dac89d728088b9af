package com.alreria.ed.transobjs;

/** The open application behind a loan of the list (v2/loan/unfinished-order); the same shape. */
public class UnfiedStatus extends PrdStatusIt {
}
