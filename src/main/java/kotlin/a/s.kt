package kotlin.a

import java.util.Collections

internal object s {
    @JvmField
    val a: List<Nothing> = Collections.emptyList()
}
