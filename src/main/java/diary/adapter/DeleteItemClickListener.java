/*
 * Handles a tap on the delete entry of the author's more popup. onClick follows the same AspectJ
 * around-click path as the other popup listeners, handing this listener, the view and a join point
 * to AspectRuntime inside a DeleteItemClickClosure. handleClick closes the popup and opens a
 * confirmation dialog. That dialog's DeleteConfirmListener reads adapter, position and diaryId
 * from this object, so these fields decide what the confirmed delete removes.
 */
package diary.adapter;

import android.view.View;
import android.view.WindowManager;

import aspect.AspectRuntime;

import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class DeleteItemClickListener implements View.OnClickListener{
    public final DiaryListAdapter adapter;
    /**
     * Bind-time adapter position; the confirmed delete removes exactly this index from the list.
     */
    public final int position;
    public final int diaryId;

    public final PlainPopupWindow popup;
    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiaryListAdapter.java", DeleteItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$32", "android.view.View", "v", "", "void"), 1309);
    }
    public static final void handleClick(DeleteItemClickListener item, View view, JoinPoint joinPoint){
        item.popup.getPopupWindow().dismiss();

        CommonConfirmDialog dialog = new CommonConfirmDialog(DiaryListAdapter.getActivity(item.adapter));
        dialog.setTitleText("确定要删除该条学习动态吗？");
        dialog.setConfirmListener(new DeleteConfirmListener(item));
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width becomes 80% of the display width, truncated: a 1080px display gives 864px. It is
        // applied after show() and written back with setAttributes.
        p.width = (int) (DiaryListAdapter.getActivity(item.adapter).getWindowManager().getDefaultDisplay().getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
    }

    public static JoinPoint.StaticPart joinPoint;

    public DeleteItemClickListener(DiaryListAdapter adapter, PlainPopupWindow morePopup, int position, int diaryId) {
        this.adapter = adapter;
        this.popup = morePopup;
        this.position = position;
        this.diaryId = diaryId;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            clickAspect.aroundClick(new DeleteItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same unchecked rethrow as the other listeners: the original Throwable propagates unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
