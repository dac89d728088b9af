/*
 * Defines report, which takes an event string and does nothing with it.
 */
package unnamed

fun report(event: String) {}
