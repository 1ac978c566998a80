/*
 * Checks FunctionObserver's equality: wrappers of the same function are equal and hash alike, and
 * wrappers of different functions are not. LiveData runs on a plain Application under Robolectric.
 * setValue delivers synchronously to an observeForever observer, so `seen` records exactly the
 * values that arrived while it was registered.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's LiveData observers are matched by the function they wrap, not by the wrapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FunctionObserverTest {
    @Test
    public void aFreshWrapperOfTheSameFunctionRemovesTheObserver() {
        MutableLiveData<Object> data = new MutableLiveData<>();
        List<Object> seen = new ArrayList<>();
        // The lambda records each value and answers Unit, as a Kotlin Function1 must.
        Function1<Object, Unit> onChange = value -> {
            seen.add(value);
            return Unit.INSTANCE;
        };
        data.observeForever(new FunctionObserver(onChange));
        data.setValue("open");
        // A new wrapper is passed, not the registered instance; removal works only if LiveData
        // finds the two equal, so "closed" never reaches `seen` and no observer remains.
        data.removeObserver(new FunctionObserver(onChange));
        data.setValue("closed");
        assertEquals(Arrays.asList("open"), seen);
        assertFalse(data.hasObservers());
    }

    @Test
    public void wrappersOfDifferentFunctionsStayApart() {
        Function1<Object, Unit> first = value -> Unit.INSTANCE;
        Function1<Object, Unit> second = value -> Unit.INSTANCE;
        // Two separate lambdas are distinct objects, so their wrappers must differ. Two fresh
        // wrappers of `first` must share a hashCode, which hash-based lookup needs alongside
        // equals.
        assertNotEquals(new FunctionObserver(first), new FunctionObserver(second));
        assertEquals(new FunctionObserver(first).hashCode(), new FunctionObserver(first).hashCode());
    }
}
