/*
 * Answers contact queries using the last segment of the queried URI. A query for a known key
 * returns a one-row cursor holding that entry's number and display name; any other key returns an
 * empty cursor. Insert, update and delete change nothing. ProfileTest registers this provider
 * under the contacts authority, so a picked URI ending in 1, 2 or 3 reads the matching entry.
 */
package com.alreria.bizkt.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone

/** The phone's contacts, as the system picker's answer is read: a name and a number per entry. */
class PhoneContacts : ContentProvider() {
    /**
     * Returning true reports the provider as loaded.
     */
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME)).apply {
            // Each entry pairs a name with a number, but the row is written as number then name to
            // match the cursor's column order.
            entries[uri.lastPathSegment]?.let { (name, number) -> addRow(arrayOf(number, name)) }
        }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val entries = mapOf("1" to ("Ibu Sari" to "081111111"), "2" to ("Andi" to "082222222"), "3" to ("Bapak Joko" to "083333333"))
    }
}
