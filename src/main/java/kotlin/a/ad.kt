/*
 * Returns an empty set, or turns a set of size zero or one into an immutable equivalent; larger
 * sets are returned unchanged.
 */
package kotlin.a

internal open class ad : ac() {

    companion object {

        fun <T> a(): Set<T> {
            return emptySet()
        }

        fun <T> a(set: Set<T>): Set<T> {
            when (set.size) {
                0 -> return emptySet()
                1 -> return setOf(set.iterator().next())
                else -> return set
            }
        }

    }

}
