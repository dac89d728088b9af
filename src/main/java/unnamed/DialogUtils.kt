/*
 * Builds modal dialogs on a Context. Each show function except showMessageDialogRes creates a
 * Dialog with the same style, shows it, then calls inflateDialogLayout to centre the window, size
 * it to wrap its content and set the inflated layout. It then fills views found by id and wires
 * the buttons. A confirming tap runs the caller's callback first and then dismisses.
 * inflateDialogLayout leaves the dialog non-cancelable, so functions that allow back or outside
 * dismissal call setCancelable(true) afterwards. The WhatsApp dialog writes numbers to the
 * clipboard through copyText.
 */
package unnamed

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.idcastunai.yudcas.R
import com.alreria.ed.views.BaseWebView

fun Context.showIdentityDialog(name: String?, number: String?, onConfirm: () -> Unit) {
    val dialog = Dialog(this, R.style.te)
    dialog.show()
    val view = inflateDialogLayout(dialog, R.layout.bv)
    // Must come after inflateDialogLayout, which sets the dialog non-cancelable; this re-enables
    // dismissal by back press or outside touch.
    dialog.setCancelable(true)
    view.findViewById<TextView>(R.id.ktp_name)?.text = name
    view.findViewById<TextView>(R.id.ktp_no)?.text = number
    view.findViewById<Button>(R.id.btn1)?.setOnClickListener { dialog.dismiss() }
    // The confirm button runs onConfirm before dismissing, while btn1 only dismisses.
    view.findViewById<Button>(R.id.btn2)?.setOnClickListener {
        onConfirm()
        dialog.dismiss()
    }
}

fun Context.showPrivacyPolicyDialog(onAccept: () -> Unit) {
    val dialog = Dialog(this, R.style.te)
    dialog.show()
    // No setCancelable(true) follows, so this dialog stays non-cancelable and closes only through
    // the OK button.
    val view = inflateDialogLayout(dialog, R.layout.by)
    view.findViewById<BaseWebView>(R.id.wb)?.apply {
        loadUrl("https://app.example/privacy-policy_v1.html?name=Sample%20App&list=123456")
    }
    val agreeBox = view.findViewById<CheckBox>(R.id.chb)
    val btnOk = view.findViewById<Button>(R.id.btn_ok).apply {
        // A tap is ignored unless the box is checked, so onAccept runs only after the user agrees.
        setOnClickListener { if (agreeBox.isChecked) {
            onAccept()
            dialog.dismiss()
        } }
    }
    // From the first toggle on, the OK button's enabled state follows the checkbox.
    agreeBox.setOnCheckedChangeListener { _, isChecked -> btnOk.isEnabled = isChecked }
}

fun Context.showMessageDialogRes(messageRes: Int?, hideFirstButton: Boolean,
                                 firstButtonRes: Int? = null,
                                 secondButtonRes: Int? = null, onSecondClick: () -> Unit) {
    // Resolves the message resource to text (a null id stays null) and forwards it; the button
    // label ids are passed on unresolved and read inside showMessageDialog.
    showMessageDialog(messageRes?.let { getString(it) }, hideFirstButton, firstButtonRes, secondButtonRes, onSecondClick)
}

fun Context.showMessageDialog(message: String?, hideFirstButton: Boolean,
                              firstButtonRes: Int?,
                              secondButtonRes: Int?, onSecondClick: () -> Unit) {
    val dialog = Dialog(this, R.style.te)
    dialog.show()
    val view = inflateDialogLayout(dialog, R.layout.c0)
    dialog.setCancelable(true)
    view.findViewById<TextView>(R.id.tv_title)?.run { hideView() }
    view.findViewById<TextView>(R.id.tv)?.text = message ?: ""
    view.findViewById<Button>(R.id.btn1)?.apply {
        if (hideFirstButton) visibility = View.GONE
        // A null label id keeps the layout's own text; btn2 below follows the same rule.
        firstButtonRes?.let { text = getString(it) }
        setOnClickListener { dialog.dismiss() }
    }
    view.findViewById<Button>(R.id.btn2).apply {
        secondButtonRes?.let { text = getString(it) }
        setOnClickListener {
            onSecondClick()
            dialog.dismiss()
        }
    }
}

fun Context.showImageDialog(imageRes: Int, textRes: Int?, buttonRes: Int?, onOk: () -> Unit) {
    val dialog = Dialog(this, R.style.te)
    dialog.show()
    val view = inflateDialogLayout(dialog, R.layout.c2)
    view.findViewById<ImageView>(R.id.iv).setImageResource(imageRes)
    view.findViewById<TextView>(R.id.tv).run {
        // With textRes null the text view is removed from the layout, not just left blank; e.g.
        // showImageDialog(img, null, null) {} shows only the image and the button.
        visibility = if (textRes == null) View.GONE else View.VISIBLE
        textRes?.let { text = getString(it) }
    }
    view.findViewById<Button>(R.id.btn_ok).apply {
        buttonRes?.let { text = getString(it) }
        // The click goes through ViewClickListener's onViewClick rather than a plain lambda; onOk
        // runs before dismiss.
        setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View) {
                onOk()
                dialog.dismiss()
            }
        })
    }
}

fun Context.showWhatsappDialog(whatsapp: List<String>) {
    val dialog = Dialog(this, R.style.te)
    dialog.show()
    val view = inflateDialogLayout(dialog, R.layout.c1)
    dialog.setCancelable(true)
    val layout = view.findViewById<LinearLayout>(R.id.ll)
    // Adds one underlined row per number; an empty list leaves the container empty.
    for (number in whatsapp) {
        (LayoutInflater.from(this).inflate(R.layout.cr, null) as TextView).apply {
            text = "Whatsapp:$number"
            paint.run {
                // Assigning flags replaces every paint flag with underline alone, so anti-aliasing
                // has to be switched on again right after.
                flags = Paint.UNDERLINE_TEXT_FLAG
                isAntiAlias = true
            }
            // Tapping a row copies that row's number and shows a toast naming it.
            setOnClickListener {
                copyText(number)
                String.format("akun whatsapp %s telah disalin ke clipboard", number).toast()
            }
        }.let {
            layout.addView(it)
        }
    }
    // The bottom button dismisses and then copies the first number, e.g. ["a", "b"] copies "a";
    // with an empty list it only dismisses.
    view.findViewById<View>(R.id.btn2)?.onClick {
        dialog.dismiss()
        if (whatsapp.isNotEmpty())
            copyText(whatsapp[0])
    }
}

/**
 * Writes s to the clipboard through ClipboardManager.setText.
 */
fun Context.setClipboardText(s: String?) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText(s)
}

fun Context.copyText(s: String?) = setClipboardText(s)

// Centres the dialog window, sizes it to wrap its content and installs the inflated layout.
fun Context.inflateDialogLayout(dialog: Dialog, layout: Int): View {
    dialog.window?.run {
        val params = attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes = params
    }
    // Inflated without a parent, so the window's wrap-content size set above governs the dialog's
    // size.
    val view = LayoutInflater.from(this).inflate(layout, null)
    dialog.setContentView(view)
    // Every dialog starts non-cancelable here; callers that allow cancelling call
    // setCancelable(true) after this returns.
    dialog.setCancelable(false)
    return view
}
