/*
 * Mic-count picker handler. Like the back-arrow listener, onClick passes a closure through
 * AspectRuntime.aroundClick, and onClickAroundBody opens a ChooseMicNumDialog preselected from the
 * activity's micNumText. The dialog is stretched to the display width. Its selection callback
 * writes the chosen count back into micNumText, and sendRoomInfo later sends that text as
 * roomPublisherMax.
 */
package com.sy.westudy.live;

import android.view.View;
import android.view.WindowManager;

import aspect.AspectRuntime;

import com.sy.westudy.R;
import com.sy.westudy.widgets.ChooseMicNumDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LiveRoomCreateActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    public final LiveRoomCreateActivity activity;

    static {
        ajc$preClinit();
    }

    public LiveRoomCreateActivity$2(LiveRoomCreateActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LiveRoomCreateActivity.java", LiveRoomCreateActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.LiveRoomCreateActivity$2", "android.view.View", "v", "", "void"), 98);
    }

    public static final void onClickAroundBody(LiveRoomCreateActivity$2 listener, View v, JoinPoint joinPoint) {
        ChooseMicNumDialog dialog = new ChooseMicNumDialog(listener.activity, R.style.DialogTransparent);
        String str = listener.activity.micNumText.getText().toString();
        // Only the first character of the label is passed on, so "4人连屏" gives "4". An empty label
        // makes substring throw.
        dialog.setSelected(str.substring(0, 1));
        dialog.show();
        // The attributes are read after show(); the width is replaced with the display's full
        // pixel width and written back with setAttributes so that it takes effect.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = listener.activity.getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setGravity(80);
        dialog.getWindow().setAttributes(wl);
        // The listener is attached after show and so applies to later selections. The label is
        // rebuilt as the value plus the "人连屏" suffix, which keeps the first-character format that
        // the preselection above reads.
        dialog.setListener(new ChooseMicNumDialog.NumSelectListener() {
            public void getSelectedItem(String selected) {
                listener.activity.micNumText.setText(selected + "人连屏");
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new LiveRoomCreateActivity$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
