package kotlin.a

import java.util.Collections

internal object u {
    @JvmField
    val a: Set<Any?> = Collections.emptySet()
}
