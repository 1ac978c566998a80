package app.diary;

import android.view.View;

import od.a_2;

public class ClickBindTask extends a_2 {
    @Override
    public Object run(Object[] obj) {
        // State order is fixed: listener, then the clicked View, then the md.a_2 argument.
        Object[] objArr = this.state;
        LearnDurationClickListener.onClickAdvice((LearnDurationClickListener) objArr[0], (View) objArr[1], (md.a_2) objArr[2]);
        return null;
    }

    public ClickBindTask(Object[] objArr) {
        super(objArr);
    }
}
