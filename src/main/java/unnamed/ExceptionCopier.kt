/*
 * Copies throwables, either through CopyableThrowable.createCopy or through a public constructor
 * chosen by reflection. For other classes, copyException caches one copier per exception class.
 * The cache is a WeakHashMap guarded by a read-write lock, so the reflective search runs about
 * once per class. A class whose total instance field count differs from Throwable's is not copied.
 * Such a class, like one with no usable constructor, gets a cached copier that returns null.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

object ExceptionCopier {
    /**
     * This and NoOpThrowableCopier both always return null. NoOp is cached for field-count
     * mismatches, and this one when no constructor fits.
     */
    object NullThrowableCopier : (Throwable) -> Throwable? {
        override fun invoke(p1: Throwable): Throwable? = null
    }

    object NoOpThrowableCopier : (Throwable) -> Throwable? {
        override fun invoke(p1: Throwable): Throwable? = null
    }

    // Instance field count of Throwable itself, or -1 if it cannot be counted.
    private val baseFieldCount = countFieldsSafely(Throwable::class.java, defVal = -1)
    /**
     * Read lock for cache lookups and write lock for inserts, because WeakHashMap itself is not
     * synchronized.
     */
    private val copierLock = ReentrantReadWriteLock()
    private val copierCache = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()

    /**
     * Counts the instance fields of [clazz] and its superclasses, returning [defVal] if that fails.
     */
    @JvmStatic
    fun countFieldsSafely(clazz: Class<*>, defVal: Int): Int {
        clazz.kotlin
        return try {
            countInstanceFields(clazz)
        } catch (error: Throwable) {
            defVal
        }
    }

    @JvmStatic
    fun countInstanceFields(clazz: Class<*>, acc: Int = 0): Int {
        var accumulator = acc
        var jClass: Class<*>? = clazz
        do {
            accumulator += jClass!!.declaredFields.count { !Modifier.isStatic(it.modifiers) }
            jClass = jClass.superclass
        } while (jClass != null)
        return accumulator
    }

    @JvmStatic
    fun createCopier(constructor: Constructor<*>): ((Throwable) -> Throwable?)? {
        val parameters = constructor.parameterTypes
        return when (parameters.size) {
            0 -> {
                {
                    try {
                        // invoke constructor, set the original as cause and return
                        val e = constructor.newInstance() as Throwable
                        e.initCause(it)
                        e
                    } catch (ignored: Throwable) {
                        null
                    }
                }
            }

            1 -> {
                val firstParamType = parameters[0]
                // Exact class match, so a constructor taking a Throwable subtype is not accepted.
                if (firstParamType == Throwable::class.java) {
                    {
                        try {
                            constructor.newInstance(it) as Throwable
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                } else if (firstParamType == String::class.java) {
                    {
                        try {
                            val e = constructor.newInstance(it.message) as Throwable
                            e.initCause(it)
                            e
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                } else {
                    null
                }
            }

            2 -> {
                if (parameters[0] == String::class.java && parameters[1] == Throwable::class.java) {
                    {
                        try {
                            constructor.newInstance(it.message, it) as Throwable
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                } else {
                    null
                }
            }

            else -> {
                // can not use this constructor
                null
            }
        }
    }

    @JvmStatic
    fun <E : Throwable> copyException(e: E): E? {
        // Copyable throwables make their own copy, and any exception from createCopy becomes null;
        // this path is not cached.
        if (e is CopyableThrowable<*>) {
            return try {
                e.createCopy() as E?
            } catch (ex: Throwable) {
                null
            }
        } else {
            val copier = copierLock.read { copierCache[e::class.java] }
            if (copier != null) {
                return copier(e) as E?
            } else {
                // If counting fails, defVal 0 never equals baseFieldCount, so the class is
                // rejected. If baseFieldCount is -1, every class is rejected.
                if (baseFieldCount != countFieldsSafely(e::class.java, defVal = 0)) {
                    copierLock.write {
                        copierCache[e::class.java] = NoOpThrowableCopier
                    }
                    return null
                }
                var selectedCopier: ((Throwable) -> Throwable?)? = null
                // Longest parameter lists come first, so (String, Throwable) is preferred over
                // single-argument and no-argument constructors, and the first non-null copier
                // wins.
                for (ctor in e::class.java.constructors.sortedByDescending { it.parameterTypes.size }) {
                    selectedCopier = createCopier(ctor)
                    if (selectedCopier != null) {
                        break
                    }
                }
                copierLock.write {
                    // Even a failed search is cached, so later calls for this class skip the
                    // reflection.
                    copierCache[e::class.java] = selectedCopier ?: NullThrowableCopier
                }
                // The first call copies right away with the copier it just found.
                return selectedCopier?.invoke(e) as E?
            }
        }
    }
}
