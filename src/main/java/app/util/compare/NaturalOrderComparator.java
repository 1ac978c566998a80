/*
 * Singleton comparator that orders Comparable values by their own compareTo.
 */
package app.util.compare;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {
	public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

	@Override
	public int compare(final @NotNull Comparable<Object> a, final @NotNull Comparable<Object> b) {
		return a.compareTo(b);
	}

	/**
	 * Returns the reverse singleton instead of wrapping this one, so a double reversal gives back
	 * INSTANCE.
	 */
	@Override
	public final @NotNull Comparator<Comparable<Object>> reversed() {
		return ReverseOrderComparator.INSTANCE;
	}
}
