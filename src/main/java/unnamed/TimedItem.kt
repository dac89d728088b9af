/*
 * Base type for items that report a time in milliseconds.
 */
package unnamed

abstract class TimedItem { abstract fun getTimeMillis(): Long }
