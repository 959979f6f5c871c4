/*
 * Wraps Collections.singleton to return an immutable set holding one element.
 */
package kotlin.a

import java.util.Collections

internal open class ac {
    companion object {
        fun <T> a(element: T): Set<T> {
            return Collections.singleton(element)
        }
    }
}
