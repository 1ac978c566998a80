/*
 * Opens a group screen when a group row or its join button is tapped, routing the tap through the
 * aspect's aroundClick. onClick builds a JoinPoint from the static part created once in the static
 * block and wraps it with this and the view in a GroupClickClosure; running that closure calls
 * onClickBody, which builds the intent and starts the activity.
 */
package app.group.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.GroupInfo;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GroupClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart;
    public final AllGroupAdapter adapter;
    public final GroupInfo info;

    static {
        initStaticPart();
    }

    public GroupClickListener(AllGroupAdapter adapter, GroupInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    // 切面织入点的静态信息
    public static void initStaticPart() {
        Factory factory = new Factory("AllGroupAdapter.java", GroupClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.AllGroupAdapter$1", "android.view.View", "v", "",
                        "void"), 98);
    }

    public static final void onClickBody(GroupClickListener listener, View v, JoinPoint joinPoint) {

        //判断角色，跳转
        Intent intent;
        // Membership is read at tap time from the GroupInfo captured at bind: members go to
        // GroupMemActivityKt, everyone else to DiscussGroupGuestActivity.
        if (listener.info.isMember()) {
            intent = new Intent(AllGroupAdapter.getContext(listener.adapter), GroupMemActivityKt.class);
        } else {
            intent = new Intent(AllGroupAdapter.getContext(listener.adapter), DiscussGroupGuestActivity.class);
        }

        intent.putExtra("groupId", listener.info.getGroupId());
        intent.putExtra("groupName", listener.info.getGroupName());
        intent.putExtra("groupAvatarUrl", listener.info.getImageAvatar());

        // No FLAG_ACTIVITY_NEW_TASK is added, so the adapter's context must be one that can start
        // activities without it, such as an Activity.
        AllGroupAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 点击先交给切面处理，再执行 onClickBody
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new GroupClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面中的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
