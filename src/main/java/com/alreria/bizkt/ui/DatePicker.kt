/*
 * Activity that lets the user pick a date and returns it as the result. The fields start at today
 * and are overwritten by the picker's change listener. OK puts day, month and year into the result
 * intent, echoing the next-action extra, while Cancel finishes without a result, so the caller
 * receives RESULT_CANCELED. Month follows Calendar, which starts January at 0.
 */
package com.alreria.bizkt.ui

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alreria.ed.R
import unnamed.UiHelper
import unnamed.invokeIfNotEmpty
import java.util.Calendar

class DatePicker : BaseActivity() {
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var nextAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.idcastunai.yudcas.R.layout.ac)
        nextAction = intent.getStringExtra("DatePickerActivity_TAG_NEXT_ACTION")

        // The picker starts at today's date
        val today = Calendar.getInstance()
        // Destructures the three Calendar fields in order; in December, MONTH gives 11, not 12.
        val (defaultYear, defaultMonth, defaultDay) = listOf(
            today[Calendar.YEAR],
            today[Calendar.MONTH],
            today[Calendar.DAY_OF_MONTH]
        )
        // Seeding the fields means pressing OK without touching the picker returns today.
        year = defaultYear; month = defaultMonth; day = defaultDay

        val datePicker = findViewById<android.widget.DatePicker>(R.id.date_picker)
        // The listener overwrites all three fields on each change, using the same zero-based
        // month.
        datePicker.init(
            defaultYear,
            defaultMonth,
            defaultDay
        ) { view: android.widget.DatePicker?, paramYear: Int, paramMonth: Int, paramDay: Int ->
            year = paramYear
            month = paramMonth
            day = paramDay
        }

        val tvCancel = findViewById<TextView>(R.id.date_picker_cancel)
        UiHelper.setOnClick(tvCancel) { finish() }

        val tvOk = findViewById<TextView>(R.id.date_picker_ok)
        UiHelper.setOnClick(tvOk) {
            val intent = Intent()
            intent.putExtra("TAG_DAY", day)
                .putExtra("TAG_MONTH", month)
                .putExtra("TAG_YEAR", year)
            // Echoed under the key it arrived with; left out when null or empty.
            nextAction.invokeIfNotEmpty { data -> intent.putExtra("DatePickerActivity_TAG_NEXT_ACTION", data) }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key as the launch extra.
        outState.putString("DatePickerActivity_TAG_NEXT_ACTION", nextAction)
    }
}
