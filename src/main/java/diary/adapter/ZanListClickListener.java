/*
 * Opens the list of users who liked a comment row when its like summary is tapped. The screen gets
 * type 3, the same type the adapter sends in like and unlike requests, with the row id as its
 * target. onClick builds a join point and passes it, together with this object and the view, to
 * the aspect's aroundClick advice. onClick_aroundBody0 holds the body that starts the screen.
 */
package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.bean.DiaryReplyRows;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanListClickListener implements View.OnClickListener {

    /**
     * Set once by the static block below when the class loads.
     */
    public static JoinPoint.StaticPart ajcTJP_0;

    public final DiaryCommentAdapter adapter;
    public final DiaryReplyRows item;

    public ZanListClickListener(DiaryCommentAdapter adapter, DiaryReplyRows item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("DiaryDetailCommentListAdapter.java", ZanListClickListener.class);
        ajcTJP_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$3", "android.view.View", "v", "", "void"), 234);
    }

    public static final void onClick_aroundBody0(ZanListClickListener this$0, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(DiaryCommentAdapter.getContext(this$0.adapter), DiaryZanListActivity.class);
        // The screen is opened from the adapter's context, so that context must be able to start
        // activities.
        intent.putExtra("type", 3);
        intent.putExtra("targetId", this$0.item.getId());//目标的id
        DiaryCommentAdapter.getContext(this$0.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajcTJP_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            // Packed in the same order as the parameters of onClick_aroundBody0: this object, the
            // view, then the join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new TopicSecondaryJoin(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Rethrows the advice's throwable as it is, without wrapping it.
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
