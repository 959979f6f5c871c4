package kotlin.a

import java.util.Collections

internal open class ab {
    companion object {
        fun <T> a(): Set<T> {
            return Collections.emptySet()
        }

        fun <T> a(element: T): Set<T> {
            return Collections.singleton(element)
        }
    }
}
