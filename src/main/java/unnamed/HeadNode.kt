/*
 * Task node that refuses removal: canRemove is false and remove throws.
 */
package unnamed

public open class HeadNode : Task() {
    public final override fun remove(): Boolean = error("head cannot be removed")
    override fun canRemove() = false
}
