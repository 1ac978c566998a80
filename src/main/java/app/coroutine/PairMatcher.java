/*
 * Declares one check for whether a non-null source matches a target that may be null.
 */
package app.coroutine;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@InternalCoroutinesApi
public interface PairMatcher<R> {
	boolean matches(final @NotNull Object source, final @Nullable Object target);
}
