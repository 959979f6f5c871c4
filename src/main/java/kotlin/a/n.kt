/*
 * Adds all elements to the collection and returns true if it changed; a Collection goes through
 * one addAll, while any other Iterable is added item by item.
 */
package kotlin.a

internal open class n : m() {
    companion object {
        fun <T> a(_this: MutableCollection<T>, elements: Iterable<T>): Boolean {
            if (elements is Collection<*>) {
                return _this.addAll(elements as Collection<T>)
            } else {
                var result = false

                for (item in elements)
                    if (_this.add(item))
                        result = true

                return result
            }
        }

    }
}
