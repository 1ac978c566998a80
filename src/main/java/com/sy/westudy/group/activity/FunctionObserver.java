/*
 * Adapts a Kotlin one-argument function to an androidx LiveData Observer, passing each new value
 * straight to the function and discarding its result.
 */
package com.sy.westudy.group.activity;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import kotlin.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;

public final class FunctionObserver implements Observer, FunctionAdapter {
   @NotNull
   public final Function1 function;

   public FunctionObserver(@NotNull Function1 function) {
      super();
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   @NotNull
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }

   @Override
   public final boolean equals(@Nullable Object other) {
      // Equal to any Observer that is also a FunctionAdapter wrapping an equal function, so two
      // wrappers of one lambda count as the same observer; hashCode follows the function to stay
      // consistent with this.
      return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
   }

   @Override
   public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
