/*
 * Ignores a friend application when clicked. onClick hands the listener, the view and a join point
 * to the aspect runtime inside an IgnoreClickClosure. handleIgnoreClick sends the ignore request
 * and removes the row from the adapter's list at once, without waiting for the reply.
 */
package message.adapter;

import android.app.ProgressDialog;
import android.view.View;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IgnoreClickListener implements View.OnClickListener {
    public final FriendApplyAdapter adapter;
    /**
     * Adapter position captured at bind time. Rows after a removal are rebound by
     * notifyItemRangeChanged, so their listeners get new positions.
     */
    public final int position;
    public final MessageApplyFriendBean bean;

    public IgnoreClickListener(FriendApplyAdapter adapter, int position, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    static {
        // joinPointSignature has no initializer, so the value assigned here at class load stays.
        initSignature();
    }

    public static void initSignature() {
        Factory factory =
                new Factory("MessageStudyFriendApplyAdapter.java",
                        IgnoreClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sy.westudy.message.adapters.MessageStudyFriendApplyAdapter$2",
                "android.view.View",
                "v",
                "",
                "void"),
                124);
    }

    public static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);  //转换为切入点
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] objs = {this, v, joinPoint};
            IgnoreClickClosure replyLinkClickClouse = new IgnoreClickClosure(objs);
            aspectRuntime.aroundClick(replyLinkClickClouse.linkClosureAndJoinPoint(69648)); //此处采用环绕方式
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void handleIgnoreClick(IgnoreClickListener listener, View v, JoinPoint joinPoint) {
        // Uses the layout manager cached in onAttachedToRecyclerView. A click on a row whose
        // stored position is outside the visible range does nothing.
        int firstVisiblePosition = FriendApplyAdapter.getLayoutManager(listener.adapter).findFirstVisibleItemPosition();
        int lastVisiblePosition = FriendApplyAdapter.getLayoutManager(listener.adapter).findLastVisibleItemPosition();

        if (listener.position > lastVisiblePosition || listener.position < firstVisiblePosition) {
            return;
        }

        // The dialog is made on the first ignore and reused, shown again, on later ones.
        if (FriendApplyAdapter.getProgressDialog(listener.adapter) == null) {
            FriendApplyAdapter.setProgressDialog(listener.adapter, ProgressDialog.show(FriendApplyAdapter.getContext(listener.adapter), "", ""));;
        } else {
            FriendApplyAdapter.getProgressDialog(listener.adapter).show();
        }

        FriendApplyAdapter.ignoreFriend(listener.adapter, listener.bean);

        // Removes by index. For example, with 5 items and position 2, index 2 goes,
        // notifyItemRemoved(2) runs, then notifyItemRangeChanged(2, 4) rebinds the rest with the
        // new count.
        FriendApplyAdapter.getItems(listener.adapter).remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);
        listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.getItemCount());

        // Since ignoreFriend only enqueues the request, this dismiss runs in the same click,
        // before any response arrives.
        if (FriendApplyAdapter.getProgressDialog(listener.adapter) != null && FriendApplyAdapter.getProgressDialog(listener.adapter).isShowing()) {
            FriendApplyAdapter.getProgressDialog(listener.adapter).dismiss();
        }

    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
