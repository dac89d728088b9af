/*
 * Robolectric test of the date picker as another screen would use it. Started for a result with a
 * next-action extra, it returns the picked day, zero-based month and year plus that extra on OK,
 * and RESULT_CANCELED on cancel.
 */
package com.alreria.bizkt.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.idcastunai.yudcas.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DatePickerTest {
    /** Another screen starts the picker for a result, as the app would; the manifest must know it. */
    private fun startedForResult(): DatePicker {
        // With checkActivities on, starting an activity missing from the manifest throws, so the
        // test fails if DatePicker is not declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        caller.startActivityForResult(
            Intent(caller, DatePicker::class.java).putExtra("DatePickerActivity_TAG_NEXT_ACTION", "birthday"), 7
        )
        // The picker is built from the intent the caller actually started, so it sees the extras
        // exactly as sent with request code 7.
        return Robolectric.buildActivity(DatePicker::class.java, shadowOf(caller).nextStartedActivityForResult.intent).setup().get()
    }

    /** Day, zero-based month and year that the picker handed back. */
    private fun returnedDate(picker: DatePicker) =
        listOf("TAG_DAY", "TAG_MONTH", "TAG_YEAR").map { shadowOf(picker).resultIntent.getIntExtra(it, -1) }

    @Test
    fun okReturnsThePickedOrShownDateAndTheNextActionCancelReturnsCanceled() {
        val picker = startedForResult()
        // Month 2 is March, since months are zero-based; the returned list is day, month, year:
        // 14, 2, 1990.
        picker.findViewById<android.widget.DatePicker>(R.id.date_picker).updateDate(1990, 2, 14)
        picker.findViewById<TextView>(R.id.date_picker_ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf(14, 2, 1990), returnedDate(picker))
        assertEquals("birthday", shadowOf(picker).resultIntent.getStringExtra("DatePickerActivity_TAG_NEXT_ACTION"))

        val untouched = startedForResult()
        untouched.findViewById<TextView>(R.id.date_picker_ok).performClick()
        val today = Calendar.getInstance()
        // A picker left untouched hands back the date it opened on, today's date from the default
        // Calendar.
        assertEquals(listOf(today[Calendar.DAY_OF_MONTH], today[Calendar.MONTH], today[Calendar.YEAR]), returnedDate(untouched))

        val cancelled = startedForResult()
        cancelled.findViewById<TextView>(R.id.date_picker_cancel).performClick()
        assertEquals(true, cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }
}
