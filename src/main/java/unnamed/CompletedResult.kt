/*
 * Pairs a key with a result; toString shows only the result.
 */
package unnamed

class CompletedResult(@JvmField val key: Any?, @JvmField val result: Any?) {
    override fun toString(): String {
        return "CompletedIdempotentResult[$result]"
    }
}
