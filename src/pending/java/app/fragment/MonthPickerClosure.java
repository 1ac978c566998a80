/*
 * An AspectJ around closure that calls MonthPickerListener.showMonthPicker with its captured
 * state.
 */
package app.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public
class MonthPickerClosure extends AroundClosure {
	public MonthPickerClosure(Object capturedContext[]) {
		super(capturedContext);
	}

	@Override
	public Object run(Object[] arguments) {
		// Ignores run's arguments; state must hold listener, view and join point at indices 0, 1
		// and 2.
		Object[] capturedContext = this.state;
		MonthPickerFragment.MonthPickerListener.showMonthPicker((MonthPickerFragment.MonthPickerListener) capturedContext[0], (View) capturedContext[1], (JoinPoint) capturedContext[2]);
		return null;
	}
}
