/*
 * Implements ProgressView on one LoadingDialog for the activity. Every call goes through
 * getDialog, which creates the dialog on first use and reuses that instance afterwards.
 */
package unnamed

import android.app.Activity

class DialogController(private val activity: Activity) : ProgressView {

    private lateinit var dialog: LoadingDialog

    override fun getDialog(): LoadingDialog {
        if (!this::dialog.isInitialized) {
            dialog = LoadingDialog.create(activity)
        }
        return dialog
    }

    override fun showProgress(message: String?) {
        // The message goes to showError here, while setProgressMessage uses showLoading.
        getDialog().showError(message)
        getDialog().show()
    }

    override fun dismissProgress() {
        getDialog().dismiss()
    }

    override fun setProgressMessage(message: String?) {
        getDialog().showLoading(message)
        getDialog().show()
    }
}
