/*
 * Gives a password field's transformation and button label for each state, and flips between the
 * two.
 */
package unnamed

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import com.idcastunai.yudcas.R

/**
 * A password field's state. The screen applies a state and then moves to its opposite, so PWD
 * carries what a tap on a hidden password shows: the text in clear and the label to hide it.
 */
enum class PasswordVisibility(val buttonDesc: Int, val transMethod: TransformationMethod) {
    /**
     * HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod, in TEXT,
     * masks them.
     */
    PWD(R.string.g6, HideReturnsTransformationMethod.getInstance()),
    TEXT(R.string.s7, PasswordTransformationMethod.getInstance());

    /**
     * Calling it twice gives back the starting state.
     */
    fun neg(): PasswordVisibility = if (this == PWD) TEXT else PWD
}
