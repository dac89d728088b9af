/*
 * Holds a region's numeric id plus optional level and name.
 */
package com.alreria.bizkt.proguard



data class RegionFromServerDato(val id:Long, val level: String?, val name:String?)
