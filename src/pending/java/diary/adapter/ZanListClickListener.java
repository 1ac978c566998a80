package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.activity.DiaryZanListActivity;
import com.sy.westudy.diary.bean.DiaryReplyRows;

import md.a_2;

import pd.b_2;

/**
 * Opens the list of users who liked this comment.
 */
public class ZanListClickListener implements View.OnClickListener {

    public static a_2.a_3 ajcTJP_0;

    public final DiaryCommentAdapter adapter;
    public final DiaryReplyRows item;

    public ZanListClickListener(DiaryCommentAdapter adapter, DiaryReplyRows item) {
        this.adapter = adapter;
        this.item = item;
    }

    public static void initStaticPart() {
        b_2 factory = new b_2("DiaryDetailCommentListAdapter.java", ZanListClickListener.class);
        ajcTJP_0 = factory.f("method-execution", factory.e("1", "onClick", "com.sy.westudy.diary.adapter.DiaryDetailCommentListAdapter$3", "android.view.View", "v", "", "void"), 234);
    }

    public static final void onClick_aroundBody0(ZanListClickListener this$0, View v, a_2 joinPoint) {
        Intent intent = new Intent(DiaryCommentAdapter.getContext(this$0.adapter), DiaryZanListActivity.class);
        // type 3 matches the type used in like and unlike requests for comments.
        intent.putExtra("type", 3);
        intent.putExtra("targetId", this$0.item.getId());//目标的id
        DiaryCommentAdapter.getContext(this$0.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the click aspect's around advice
        try {
            a_2 joinPoint = b_2.c(ajcTJP_0, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ZanListClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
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
