package unnamed

import kotlin.properties.ReadWriteProperty

/**
 * Wraps initializer in an InitializedProperty delegate, used with "by".
 */
fun <T> initializedProperty(initializer: () -> T): ReadWriteProperty<Any?, T> {
    return InitializedProperty(initializer)
}

/** A property whose value comes from initializer on the first read, unless it was set before. */
class InitializedProperty<T>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    private var value: Any? = null
    private var initialized = false

    override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T {
        if (!initialized) setValue(thisRef, property, initializer())
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) {
        this.value = value
        initialized = true
    }
}
