/*
 * Frames-per-second bounds that act as a ClosedRange by delegating to min..max.
 */
package unnamed

data class FpsRange(val min: Int, val max: Int) : ConfigurationParameter, ClosedRange<Int> by min..max {
    val isFixed: Boolean
        get() = max == min

    override fun toString(): String = "FpsRange(min=$min, max=$max)"
}
