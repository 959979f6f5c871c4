/*
 * Builds lists: empty, from varargs, or normalised so that sizes zero and one become immutable
 * lists while larger lists pass through unchanged.
 */
package kotlin.a

internal open class i : h() {
    companion object {
        fun <T> a(): List<T> {
            return emptyList()
        }

        fun <T> a(vararg elements: T): List<T> {
            return if (elements.size > 0) elements.asList() else emptyList()
        }

        fun <T> a(list: List<T>): List<T> {
            when (list.size) {
                0 -> return emptyList()
                1 -> return listOf(list.get(0))
                else -> return list
            }
        }

        /**
         * Always throws, so a call here never returns normally.
         */
        fun b() {
            throw ArithmeticException("Index overflow has happened.")
        }
    }
}
