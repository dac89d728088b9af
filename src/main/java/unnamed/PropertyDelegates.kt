package unnamed

import kotlin.properties.ReadWriteProperty

/**
 * Wraps initializer in an InitializedProperty delegate, used with "by".
 */
fun <T> initializedProperty(initializer: () -> T): ReadWriteProperty<Any?, T> {
    return InitializedProperty(initializer)
}
