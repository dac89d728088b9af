/*
 * A processing node whose optional operation sets its priority: a smaller priority() ranks higher,
 * and a missing operation on either side gives false.
 */
package unnamed

abstract class PriorityNode {
    abstract val node: SequencedOperation<*>?
    abstract fun process(value: Any?): Any?

    fun isHigherPriorityThan(ed1: PriorityNode) =
        node?.let { qc1 -> ed1.node?.let { qc2 -> qc1.priority() < qc2.priority() } } ?: false

    override fun toString(): String = "${DebugNames.classSimpleName(this)}@${DebugNames.hexAddress(this)}"
}
