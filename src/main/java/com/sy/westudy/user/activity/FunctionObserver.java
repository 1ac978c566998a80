/*
 * Adapts a Kotlin one-argument function into a LiveData Observer: onChanged passes each new value
 * straight to the wrapped callback. Equality and hashCode both delegate to that function, so two
 * adapters wrapping the same function compare equal and hash alike. Comparison with anything that
 * is not both an Observer and a FunctionAdapter is false.
 */
package com.sy.westudy.user.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 callback;
    @Override
    public final void onChanged(Object value) {
        callback.invoke(value);
    }

    public FunctionObserver(Function1 function) {
        this.callback = function;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        boolean result;
        if (other instanceof Observer && other instanceof FunctionAdapter) {
            result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
        } else {
            result = false;
        }

        return result;
    }

    @Override
    @NotNull
    public final Function<?> getFunctionDelegate() {
        return this.callback;
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }


}
