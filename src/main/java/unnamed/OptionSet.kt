/*
 * Pairs the API values of a form choice with its label resources, index by index.
 */
package unnamed

import com.alreria.bizkt.App

/** The values a form field sends and, at the same positions, the labels it shows. */
class OptionSet(private val apiValues: List<String>, private val labelResIds: List<Int>) {
    val items: List<String> get() = labelResIds.map { App.getContext().getString(it) }

    fun valueAt(index: Int): String = apiValues[index]

    /**
     * Resolved on each call, so labels follow the current locale; an index past either list
     * throws.
     */
    fun labelAt(index: Int): String = App.getContext().getString(labelResIds[index])

    /** The label of a value; an unknown value has none. */
    fun labelOf(value: String?): String = apiValues.indexOf(value).let { if (it < 0) "" else labelAt(it) }
}
