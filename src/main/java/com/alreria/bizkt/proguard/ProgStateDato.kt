/*
 * Pairs a non-null completion flag with an optional status string.
 */
package com.alreria.bizkt.proguard



data class ProgStateDato constructor(
    val complete: Boolean,
    val status: String?
)
