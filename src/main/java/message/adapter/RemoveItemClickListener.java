/*
 * Deletes one friend-request row when its delete view is tapped. onClick hands a RemoveItemClosure
 * to AspectRuntime.aroundClick, and running it calls performRemove. performRemove first checks
 * that the bound position is on screen. It then shows the adapter's progress dialog, queues the
 * ignore request and removes the entry from the shared list. Last, it notifies the adapter and
 * dismisses the dialog. It depends on the adapter's layout manager, captured on attach, and on its
 * list.
 */
package message.adapter;

import android.app.ProgressDialog;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.message.bean.MessageApplyFriendBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RemoveItemClickListener implements View.OnClickListener {

    public final MessageApplyFriendAdapter adapter;
    /**
     * The adapter position captured at bind time; it is not re-read when the tap happens.
     */
    public final int position;
    public final MessageApplyFriendBean bean;

    public RemoveItemClickListener(MessageApplyFriendAdapter adapter, int position, MessageApplyFriendBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    public static JoinPoint.StaticPart clickSignature;

    static {
        initSignatures();
    }

    public static void initSignatures() {
        Factory factory = new Factory("MessageApplyFriendAdapter.java", RemoveItemClickListener.class);
        // Set once in the static block before any onClick reads it.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageApplyFriendAdapter$2","android.view.View", "v", "", "void"), 149);
    }

    public static final void performRemove(RemoveItemClickListener listener, View v, JoinPoint joinPoint) {
        // 移除后刷新item
        int firstVisibleItem = MessageApplyFriendAdapter.getLayoutManager(listener.adapter).findFirstVisibleItemPosition();
        // Both ends come from the layout manager captured on attach. A tap is acted on only when
        // the bound position lies in the range first to last, inclusive. For example, position 4
        // with rows 2 to 6 visible proceeds, while position 8 does nothing.
        int lastVisibleItem = MessageApplyFriendAdapter.getLayoutManager(listener.adapter).findLastVisibleItemPosition();
        if (listener.position <= lastVisibleItem && listener.position >= firstVisibleItem) {
            // 显示弹框
            if (MessageApplyFriendAdapter.getProgressDialog(listener.adapter) == null) {
                // ProgressDialog.show with an empty title and message creates and shows the
                // dialog; storing it lets later deletes call show on the same instance.
                MessageApplyFriendAdapter.setProgressDialog(listener.adapter, ProgressDialog.show(MessageApplyFriendAdapter.getContext(listener.adapter), "", ""));
            } else {
                MessageApplyFriendAdapter.getProgressDialog(listener.adapter).show();
            }
            //处理
            MessageApplyFriendAdapter.callIgnoreFriend(listener.adapter, listener.bean);
            // The entry is removed right after the ignore request is queued, not when it replies,
            // so the row leaves the list whatever the result; a failure only shows a toast.
            MessageApplyFriendAdapter.getApplyList(listener.adapter).remove(listener.position);
            listener.adapter.notifyItemRemoved(listener.position);
            // notifyItemRangeChanged from this position onward rebinds the rows that moved up, so
            // their new delete listeners capture their new positions.
            listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.getItemCount());
            //关闭弹框
            if (MessageApplyFriendAdapter.getProgressDialog(listener.adapter) != null && MessageApplyFriendAdapter.getProgressDialog(listener.adapter).isShowing()) {
                // The dismiss runs in the same call that showed the dialog, because the list
                // removal is synchronous; the null and isShowing checks skip a missing or already
                // hidden dialog.
                MessageApplyFriendAdapter.getProgressDialog(listener.adapter).dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime aspect;
            Object[] args = new Object[]{this, v, joinPoint};
            aspect = AspectRuntime.aspectOf();
            // The listener, view and join point must keep this order for the indexes
            // RemoveItemClosure.run reads.
            aspect.aroundClick(new RemoveItemClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so any Throwable is rethrown unwrapped, and the return type only lets
        // onClick put throw before the call.
        throw (T) thrown;
    }
}
