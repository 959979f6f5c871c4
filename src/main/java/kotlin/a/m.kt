/*
 * Declares an empty open class that only its own module can see.
 */
package kotlin.a

internal open class m
