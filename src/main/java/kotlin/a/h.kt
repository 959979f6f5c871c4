/*
 * Wraps Collections.singletonList to return an immutable list holding one element.
 */
package kotlin.a

internal open class h {
    companion object {
        fun <T> a(element: T): List<T> {
            return java.util.Collections.singletonList(element)
        }
    }
}
