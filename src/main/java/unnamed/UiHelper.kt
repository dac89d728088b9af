/*
 * Helpers for Android screens: they show, hide or blank views, attach click and back handlers,
 * show toasts and open message and choice dialogs. The region and option pickers map their lists
 * to display names, then turn the chosen index back into an id, a value or an item. The top-level
 * extensions forward to the object.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.Toast
import com.idcastunai.yudcas.R
import com.alreria.bizkt.App
import com.alreria.bizkt.proguard.RegionFromServerDato
import com.alreria.bizkt.ui.InfoUser

object UiHelper {
    fun showRegionDialog(
        activity: Activity,
        list: List<RegionFromServerDato>,
        function: (Long, String) -> Unit
    ) {
        // Ids and names keep the list's order, so the index chosen in the dialog selects the
        // matching pair, and a null name shows as empty text.
        val regionIds = list.map(RegionFromServerDato::id)
        val items = list.map { it.name.orEmpty() }
        showChoiceDialog(activity, items) {
            function(regionIds[it], items[it])
        }
    }

    fun showView(view: View) { view.visibility = View.VISIBLE }

    fun confirmExit(activity: Activity) {
        activity.showMessageDialogRes(R.string.f1, false, R.string.ce, R.string.t0) { activity.finish() }
    }

    fun showToast(message: String) {
        Toast.makeText(App.appContext(), TextFormatter.formatResource(R.string.po, message), Toast.LENGTH_LONG).show()
    }

    fun hideView(view: View) { view.visibility = View.GONE }

    fun showInfoUserConfirm(context: Context) {
        context.showMessageDialogRes(R.string.q8, true, R.string.ce, R.string.t0) {
            InfoUser.launch(context)
        }
    }

    fun setOnClick(view: View, action: (Unit) -> Unit) {
        // ClickAction's handleClick forwards each click to the action with Unit.
        view.setOnClickListener(object : ClickAction() { override fun handleClick(v: View) { action(Unit) } })
    }

    fun showChoiceDialog(activity: Activity, list: List<String>, function: (Int) -> Unit) {
        val dialog = ChoiceDialog(activity)
        dialog.setItems(list)
        dialog.setOnItemSelected(function)
        dialog.show()
    }

    /** Lets the user pick one option of the set; the value is handed on. */
    fun showOptionPicker(activity: Activity, options: OptionSet, onPick: (String) -> Unit) {
        showChoiceDialog(activity, options.items) { onPick(options.valueAt(it)) }
    }

    /** Lets the user pick one region; nothing opens while the list has not arrived. */
    fun showRegionPicker(activity: Activity, regions: List<RegionFromServerDato>?, onPick: (RegionFromServerDato) -> Unit) {
        if (regions == null) return
        showChoiceDialog(activity, regions.map { it.name.orEmpty() }) { onPick(regions[it]) }
    }

    /**
     * By default the back button finishes the activity, and a layout without that button gets no
     * listener.
     */
    fun setBackButtonListener(activity: Activity, onBackAction: (Unit) -> Unit = { activity.finish() }) {
        activity.findViewById<ImageButton>(R.id.ib_actionbar_back)
            ?.setOnClickListener { onBackAction(Unit) }
    }

    fun showConfirmDialog(context: Context) {
        context.showMessageDialogRes(R.string.lp, true, null, null) { }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE in hideView.
     */
    fun makeInvisible(view: View) { view.visibility = View.INVISIBLE }

    fun hideKeyboard(activity: Activity?, view: View?) {
        // A null activity, or a service that is not an InputMethodManager, leaves imm null, and
        // then nothing happens.
        val imm = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)

        if (imm != null && view != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}

fun View.showView() = UiHelper.showView(this)

fun View.makeInvisible() = UiHelper.makeInvisible(this)

fun View.setOnClick(action: (Unit) -> Unit) = UiHelper.setOnClick(this, action)

/**
 * Uses the default back action, which finishes the activity.
 */
fun setBackButtonListener(activity: Activity) = UiHelper.setBackButtonListener(activity)
