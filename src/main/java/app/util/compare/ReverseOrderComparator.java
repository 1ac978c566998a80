/*
 * Singleton comparator that orders Comparable values from largest to smallest.
 */
package app.util.compare;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class ReverseOrderComparator implements Comparator<Comparable<Object>> {
	public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

	@Override
	public int compare(@NotNull final Comparable<Object> a, @NotNull final Comparable<Object> b) {
		// The arguments are swapped, so compare(1, 2) is positive and 2 sorts before 1.
		return b.compareTo(a);
	}

	/**
	 * Returns the natural-order singleton, so reversing twice gives back INSTANCE.
	 */
	@Override
	public final @NotNull Comparator<Comparable<Object>> reversed() {
		return NaturalOrderComparator.INSTANCE;
	}
}
