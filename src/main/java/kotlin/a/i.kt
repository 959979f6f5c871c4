package kotlin.a

internal open class i : h() {
    companion object {
        fun <T> a(): List<T> {
            return s.a
        }

        fun <T> a(vararg elements: T): List<T> {
            return if (elements.size > 0) a_2.a(elements) else g.a()
        }

        /**
         * Lists of size 0 or 1 are replaced; larger lists are returned as the same instance, not
         * copied.
         */
        fun <T> a(list: List<T>): List<T> {
            when (list.size) {
                0 -> return g.a()
                1 -> return g.a(list.get(0))
                else -> return list
            }
        }

        /**
         * Always throws and never returns normally.
         */
        fun b() {
            throw ArithmeticException("Index overflow has happened.");
        }
    }
}
