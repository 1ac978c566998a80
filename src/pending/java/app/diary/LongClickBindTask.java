package app.diary;

import android.view.View;

import od.a_2;

public class LongClickBindTask extends a_2 {
    @Override
    public Object run(Object[] objArr) {
        // State order is fixed: listener, then the View, then the md.a_2 argument.
        Object[] objArr2 = this.state;
        LearnStatisticsClickListener.onClickAdvice((LearnStatisticsClickListener) objArr2[0], (View) objArr2[1], (md.a_2) objArr2[2]);
        return null;
    }

    public LongClickBindTask(Object[] objArr) {
        super(objArr);
    }
}
