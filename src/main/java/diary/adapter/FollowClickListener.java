/*
 * Handles a tap on the follow row of the popup built by DiaryListAdapter.showFollowPopup. onClick
 * wraps the tap in an AspectJ join point and passes this listener, the view and that join point to
 * AspectRuntime.aroundClick inside a FollowClickClosure. handleClick holds the action. The static
 * join-point part is built once, when the class loads.
 */
package diary.adapter;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class FollowClickListener implements View.OnClickListener{
    public final DiaryListAdapter adapter;
    /**
     * Relation captured when the popup was built: true sends unfollow, false sends follow. It is
     * not refreshed before the tap.
     */
    public final boolean isFan;
    public final PlainPopupWindow popup;
    public final long targetUserId;
    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiaryListAdapter.java", FollowClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$31", "android.view.View", "v", "", "void"), 1282);
    }
    public static final void handleClick(FollowClickListener item, View view, JoinPoint joinPoint){
        // Both branches close the popup before the request and act as the user id the adapter read
        // at attachment.
        if(item.isFan){
            item.popup.getPopupWindow().dismiss();
            DiaryListAdapter.callUnfollow(item.adapter,DiaryListAdapter.getCurrentUserId(item.adapter),item.targetUserId);
        }else{
            item.popup.getPopupWindow().dismiss();
            DiaryListAdapter.callFollow(item.adapter,DiaryListAdapter.getCurrentUserId(item.adapter),item.targetUserId);
        }
    }

    public static JoinPoint.StaticPart joinPoint;

    public FollowClickListener(DiaryListAdapter adapter, boolean isFan, PlainPopupWindow followPopup, long targetUserId) {
        this.adapter = adapter;
        this.isFan = isFan;
        this.popup = followPopup;
        this.targetUserId = targetUserId;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            clickAspect.aroundClick(new FollowClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast under erasure lets any Throwable, checked or not, leave onClick
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
