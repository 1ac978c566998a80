/*
 * Opens the personal info screen for a comment row's author when the avatar is tapped, passing
 * that author's user id. onClick does not run the body itself. It builds a join point for this
 * call and passes it, together with this object and the view, to the aspect's aroundClick.
 * onClick_aroundBody0 holds the body that opens the screen.
 */
package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class UserClickListener implements View.OnClickListener {

    /**
     * Filled by the static initializer when the class loads, so it is ready before the first
     * click.
     */
    public static JoinPoint.StaticPart ajcTJP_0;

    public final DiaryCommentAdapter adapter;
    public final DiaryReplyRows item;

    public UserClickListener(DiaryCommentAdapter adapter, DiaryReplyRows item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", UserClickListener.class);
        ajcTJP_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$1", "android.view.View", "v", "", "void"), 94);
    }

    public static final void onClick_aroundBody0(UserClickListener this$0, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(DiaryCommentAdapter.getContext(this$0.adapter), PersonalInfoActivityKotlin.class);
        // The extra is the row author's id, not the current user's id.
        intent.putExtra("userId", this$0.item.getUserId());
        DiaryCommentAdapter.getContext(this$0.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajcTJP_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // Packed in the same order as the parameters of onClick_aroundBody0.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new DiarySecondaryClickJoin(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows any throwable from the advice unchanged, checked ones included.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initStaticPart();
    }
}
