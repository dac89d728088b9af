/*
 * Holds the device and install details sent together as one request; only referQuery has a
 * default, "unKnown".
 */
package com.alreria.bizkt.proguard



data class UdidReqDo(
    val gaId: String?, val aid: String?, val referQuery: String? = "unKnown", val language: String?,
    val mac: String?, val packageName: String?, val simISO: String?,
    val totalDiskspace: String?, val totalMemory: String?, val wifiInfo: String?, val buildInfo: String?
)
