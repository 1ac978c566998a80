package app.ui.click;

import android.view.View;

import com.sy.westudy.group.activity.ClearChatClickListener;

public class DiscussGroupInfoClickHandler extends od.a_2 {
    public DiscussGroupInfoClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Casts state slots 0 to 2 in order; a wrongly typed slot throws ClassCastException.
            ClearChatClickListener.onClickAdvice((ClearChatClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
