package kotlin.a

import java.util.Collections

internal open class g {
    companion object {
        fun <T> a(): List<T> {
            return Collections.emptyList()
        }

        fun <T> a(element: T): List<T> {
            return Collections.singletonList(element)
        }
    }
}
