/*
 * Contract for a progress dialog that can be shown, relabelled and dismissed.
 */
package unnamed

interface ProgressView
{

	fun dismissProgress()

	fun getDialog(): LoadingDialog

	fun setProgressMessage(string: String?)

	fun showProgress(string: String?)
}
