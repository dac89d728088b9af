/*
 * Switches the home screen between two fragments with a radio group. Each tab's fragment is
 * created once, tagged with its button id, and after that only hidden and shown, so its state
 * survives a switch.
 */
package com.alreria.bizkt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.idcastunai.yudcas.R
import unnamed.MineFragment
import unnamed.ProductListFragment

/** The home screen: the product list and the user's own tab, one shown at a time. */
class Main : BaseActivity() {

    companion object {
        /** How many loans the user has to repay; the to-repay list keeps it. */
        @JvmField
        var loanCount: Int = 0

        fun start(context: Context) {
            context.startActivity(Intent(context, Main::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ag)
        findViewById<RadioGroup>(R.id.radio).setOnCheckedChangeListener { _, id -> showTab(id) }
        // The listener is attached first, so checking this button triggers showTab and adds the
        // home tab.
        findViewById<RadioButton>(R.id.rbHome).isChecked = true
    }

    private fun showTab(id: Int) {
        // The button id as text is the fragment tag, so findFragmentByTag finds the same fragment
        // on later taps.
        val tag = id.toString()
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every fragment the manager holds, including the one about to be shown. show later
        // in the same transaction undoes that for it.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            // An id that newTab does not know adds nothing, so every fragment stays hidden.
            newTab(id)?.let { transaction.add(R.id.flContent, it, tag) }
        }
        transaction.commit()
    }

    private fun newTab(id: Int): Fragment? = when (id) {
        R.id.rbHome -> ProductListFragment()
        R.id.rbControl -> MineFragment()
        else -> null
    }
}
