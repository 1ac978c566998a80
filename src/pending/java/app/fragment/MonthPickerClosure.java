package app.fragment;

import android.view.View;

import od.a_2;

public
class MonthPickerClosure extends a_2 {
	public MonthPickerClosure(Object capturedContext[]) {
		super(capturedContext);
	}

	@Override
	public Object run(Object[] arguments) {
		// state holds, in order, the listener, the View and the md.a_2 value. The indexes must
		// match the array given to the constructor.
		Object[] capturedContext = this.state;
		MonthPickerFragment.MonthPickerListener.showMonthPicker((MonthPickerFragment.MonthPickerListener) capturedContext[0], (View) capturedContext[1], (md.a_2) capturedContext[2]);
		return null;
	}
}
