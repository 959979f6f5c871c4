package kotlin.a

internal open class a_2 {
    companion object {
        fun <T> a(elements: Array<out T>): List<T> {
            return elements.asList()
        }
    }
}
