/*
 * Small helpers for fragments, intents, branching and logging.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.addFragment(containerId: Int, fragment: Fragment) {
    // commitNow applies the add before returning, so the fragment is attached at once.
    beginTransaction().add(containerId, fragment).commitNow()
}

inline fun Boolean.ifElse(ifTrue: () -> Unit, ifFalse: () -> Unit) = if (this) ifTrue() else ifFalse()

/**
 * Stores the enum's name, so the reader turns it back with valueOf.
 */
fun Intent.putEnumExtra(name: String, value: Enum<*>): Intent = putExtra(name, value.name)

fun log(message: String) = Logger.log { message }

fun Throwable.logException() = Logger.logError(this)
