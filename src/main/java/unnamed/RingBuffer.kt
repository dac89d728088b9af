/*
 * Keeps a first-in, first-out queue in a circular array that starts with 16 slots and doubles
 * whenever it fills.
 */
package unnamed

internal open class RingBuffer<T : Any> {
    private var elements = arrayOfNulls<Any?>(16)
    private var head = 0
    private var tail = 0

    val isEmpty: Boolean get() = head == tail

    fun addLast(element: T) {
        elements[tail] = element
        // capacity is always a power of two, so masking wraps the index
        tail = (tail + 1) and (elements.size - 1)

        // When tail meets head after an add, every slot is full, so the array grows before the
        // next add could overwrite head.
        if (tail == head) grow()
    }

    fun removeFirst(): T? {
        if (head == tail) return null

        val result = elements[head]

        // Clearing the slot drops the reference to the removed element.
        elements[head] = null
        head = (head + 1) and (elements.size - 1)

        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun grow() {
        val old = elements
        val size = old.size
        val new = arrayOfNulls<Any?>(size shl 1)

        // For example, with size 16 and head 5, slots 5 to 15 move to 0 to 10, slots 0 to 4 move
        // to 11 to 15, and tail becomes 16.
        old.copyInto(new, 0, head, size)
        old.copyInto(new, size - head, 0, head)

        elements = new
        head = 0
        tail = size
    }
}
