/*
 * Resolves to null when the condition check passes, and otherwise to ResultMarker.empty().
 */
package unnamed

class ConditionalResultBlock(task: Task, next: Task, val condition: ResultCondition) : Task.Base(next) {
    override fun resolveValue(task: Task): Any? {
        return if (condition.check()) null else ResultMarker.empty()
    }
}
