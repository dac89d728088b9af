/*
 * Pairs a nullable serviceTel string with a nullable list of whatApps strings.
 */
package com.alreria.bizkt.proguard



data class InfoFromServerDato constructor(val serviceTel: String?, val whatApps:List<String>?)
