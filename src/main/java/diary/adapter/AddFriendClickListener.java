/*
 * Handles a tap on the add-friend row of the follow popup built by
 * DiaryListAdapter.showFollowPopup. onClick wraps the tap in an AspectJ join point and passes this
 * listener, the view and that join point to AspectRuntime.aroundClick inside an
 * AddFriendClickClosure. handleClick carries the click logic and takes the same three values. The
 * static part of the join point is built once when the class loads, before any tap.
 */
package diary.adapter;

import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AddFriendClickListener implements View.OnClickListener{
    public final DiaryListAdapter adapter;
    public final PlainPopupWindow popup;
    /**
     * Relation value from the poster's homepage data. A value of 2 only shows a
     * wait-for-acceptance toast and sends no request.
     */
    public final int relation;
    public final long targetUserId;
    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiaryListAdapter.java", AddFriendClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$30", "android.view.View", "v", "", "void"), 1266);
    }
    public static final void handleClick(AddFriendClickListener item, View v, JoinPoint joinPoint){
        // The popup closes first, whatever the relation is.
        item.popup.getPopupWindow().dismiss();
        if(item.relation == 2){
            Toast.makeText(DiaryListAdapter.getActivity(item.adapter), "请等待对方接受道友邀请", Toast.LENGTH_LONG).show();
            return;
        }
        DiaryListAdapter.callAddFriend(item.adapter,DiaryListAdapter.getCurrentUserId(item.adapter),item.targetUserId);
    }

    public static JoinPoint.StaticPart joinPoint;

    public AddFriendClickListener(DiaryListAdapter adapter, PlainPopupWindow followPopup, int isFriend, long targetUserId) {
        this.adapter = adapter;
        this.popup = followPopup;
        this.relation = isFriend;
        this.targetUserId = targetUserId;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            clickAspect.aroundClick(new AddFriendClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Erasure makes the cast to T unchecked, so any Throwable, checked or not, leaves onClick
     * unwrapped and undeclared. The RuntimeException return type only lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
