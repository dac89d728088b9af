/*
 * Wraps a server reply's code, message and status around a typed payload.
 */
package com.alreria.bizkt.proguard

import java.io.Serializable

data class Envelope<T> constructor(
    val code: String,
    val message: String,
    val status: String,
    val data: T
) : Serializable {

    fun isOK() = code.isNotEmpty() && code == "OK"

    /**
     * Compares status as text, so only the exact string "401" counts.
     */
    fun unAuthed() = status == "401"
}
