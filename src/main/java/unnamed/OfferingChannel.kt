/*
 * A channel that reports its buffer as always empty and never full, and whose offer keeps retrying
 * until the element is delivered or the channel is closed.
 */
package unnamed

open class OfferingChannel<E> : ChannelBase<E>() {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun offerInternal(element: E): Any? {
        while (true) {
            val result = super.offerInternal(element)
            if (result === ChannelSignals.OFFER_SUCCESS) return ChannelSignals.OFFER_SUCCESS
            if (result === ChannelSignals.OFFER_FAILED) {
                // When the base offer fails, pollWaiter is tried: a null result counts as
                // delivered, and any result that is not a closed marker loops back to offer again.
                val sendResult = pollWaiter(element) ?: return ChannelSignals.OFFER_SUCCESS
                if (sendResult is ClosedChannelResult) return sendResult
            } else check(result is ClosedChannelResult) { "Invalid offerInternal result $result" }.let {
                return result
            }
        }
    }
}
