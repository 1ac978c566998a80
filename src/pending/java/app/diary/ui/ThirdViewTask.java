package app.diary.ui;

import android.view.View;

public class ThirdViewTask extends od.a_2
{
    public ThirdViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 hold the listener, the view and md.a_2.
        CouponClickListener.performClick((CouponClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
