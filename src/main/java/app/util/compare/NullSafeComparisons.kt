/*
 * Null-safe comparison helpers. comparison returns 0 for the same reference (both null included),
 * treats null as smaller, e.g. comparison(null, 3) is -1, and otherwise calls compareTo unchecked.
 * comparator returns the shared NaturalOrderComparator instance.
 */
package app.util.compare

import java.util.Comparator

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> comparison(first: T?, other: T?): Int {
    return when {
        first === other -> 0
        first === null -> -1
        other === null -> 1
        else -> (first as Comparable<Any>).compareTo(other)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> comparator(): Comparator<T> {
    return NaturalOrderComparator.INSTANCE as Comparator<T>
}
