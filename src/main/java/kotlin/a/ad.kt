package kotlin.a

internal open class ad : ac() {

    companion object {

        fun <T> a(): Set<T> {
            return u.a as Set<T>
        }

        /**
         * Sets of size 0 or 1 are replaced; larger sets are returned as the same instance.
         */
        fun <T> a(set: Set<T>): Set<T> {
            when (set.size) {
                0 -> return ab.a()
                1 -> return ab.a(set.iterator().next())
                else -> return set
            }
        }

    }

}
