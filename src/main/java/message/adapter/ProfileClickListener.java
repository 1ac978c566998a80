/*
 * Opens the applicant's profile screen when the avatar is tapped. onClick builds a join point and
 * hands the listener, the view and the join point to the aspect runtime inside a
 * ReplyLinkClickClosure. handleProfileClick starts PersonalInfoActivityKotlin with the friend's
 * user id.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ProfileClickListener implements View.OnClickListener {
    public final FriendApplyAdapter adapter;
    public final MessageApplyFriendBean bean;

    public ProfileClickListener(FriendApplyAdapter adapter, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.bean = bean;

    }

    static {
        // Sets joinPointSignature once when the class loads; the field has no initializer, so the
        // value stays.
        initSignature();
    }

    public static void initSignature() {
        Factory factory =
                new Factory("MessageStudyFriendApplyAdapter.java",
                        ProfileClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$1",
                "android.view.View",
                "v",
                "",
                "void"),
                85);
    }

    public static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);  //转换为切入点
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            // Same layout as the other listeners' arrays: listener, view, join point.
            Object[] objs = {this, v, joinPoint};
            ReplyLinkClickClosure replyLinkClickClouse = new ReplyLinkClickClosure(objs);
            aspectRuntime.aroundClick(replyLinkClickClouse.linkClosureAndJoinPoint(69648)); //此处采用环绕方式
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleProfileClick(ProfileClickListener listener, View v, JoinPoint joinPoint) {
        // Uses the adapter's context both to build and to start the intent, passing the friend's
        // id under the extra key userId.
        Intent intent = new Intent(FriendApplyAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", listener.bean.getFriendsUserId());
        FriendApplyAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
