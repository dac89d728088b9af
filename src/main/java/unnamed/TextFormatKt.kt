/*
 * Formats values as lines indented by two tabs and ending in the system line separator.
 */
package unnamed

val lineSeparator: String = System.getProperty("line.separator")

fun formatLine(value: Any?): String =
    "\t\t${value ?: "null"}$lineSeparator"

fun formatSet(set: Set<*>): String =
    buildString {
        // Appends the mapped List's toString, so the output keeps its brackets and comma
        // separators.
        append(set.map { "$lineSeparator\t\t$it" })
        append(lineSeparator)
    }
