/*
 * Gives confirm dialogs a listener slot that subclasses fire. LayoutPromptDialog inflates a layout
 * and wires its two buttons to that listener.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.idcastunai.yudcas.R

/** A dialog that asks before a step; its listener hears the answer. */
open class PromptDialog(context: Context) : Dialog(context, R.style.te) {
    interface Listener {
        fun onCancel(dialog: PromptDialog?)

        fun onConfirm(dialog: PromptDialog?)
    }

    protected var answerListener: Listener? = null

    fun setListener(listener: Listener) {
        answerListener = listener
    }
}

/** A prompt dialog showing a layout whose btn1 cancels and btn2 confirms. */
class LayoutPromptDialog(context: Context, layoutRes: Int) : PromptDialog(context) {
    init {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        setContentView(view)
        // Back and outside taps can't close it, so only the two buttons end it.
        setCancelable(false)
        view.findViewById<View>(R.id.btn1)?.setOnClickListener {
            // Dismisses before telling the listener; with no listener set, a tap only closes the
            // dialog.
            dismiss()
            answerListener?.onCancel(this)
        }
        view.findViewById<View>(R.id.btn2)?.setOnClickListener {
            dismiss()
            answerListener?.onConfirm(this)
        }
    }
}
