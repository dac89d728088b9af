/*
 * Records five profile section flags; allCompleted is true only when every one of the five flags
 * is true.
 */
package com.alreria.bizkt.proguard

data class FlagDto constructor(
    val bankCard: Boolean,
    val contact: Boolean,
    val employmentInfo: Boolean,
    val ktpInfo: Boolean,
    val personalInfo: Boolean
) {

    fun allCompleted()= ktpInfo && personalInfo && bankCard && contact && employmentInfo
}
