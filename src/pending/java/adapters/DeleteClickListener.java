/*
 * Click handler for a diary's delete button. onClick wraps the click in an AspectJ join point and
 * hands it, inside a DeleteClickClosure, to the AspectRuntime around advice. When the closure is
 * run, showDeleteDialog opens a confirm dialog whose confirm button is handled by
 * DeleteConfirmListener.
 */
package adapters;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 学习圈删除按钮监听
 */
public class DeleteClickListener implements android.view.View.OnClickListener {

    /**
     * Signature of the intercepted onClick, built once in the static initializer before any click
     * can reach makeJP.
     */
    public static JoinPoint.StaticPart staticPart;

    public final DiaryAdapter adapter;
    public final int position;
    public final DiaryBean diary;

    static {
        initStaticPart();
    }

    public DeleteClickListener(DiaryAdapter adapter, int position, DiaryBean diary) {
        this.adapter = adapter;
        this.position = position;
        this.diary = diary;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("PersonDiaryAdapter.java", DeleteClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.adapters.PersonDiaryAdapter$3", "android.view.View", "v", "",
                        "void"), 108);
    }

    /**
     * The adapter's context is cast to Activity here, so the adapter must be created with an
     * Activity context.
     */
    public static final void showDeleteDialog(DeleteClickListener listener, View view, JoinPoint joinPoint) {
        CommonConfirmDialog dialog =
                new CommonConfirmDialog(DiaryAdapter.getContext(listener.adapter));
        dialog.setTitleText("确定要删除该条学习圈吗？");
        dialog.setConfirmListener(new DeleteConfirmListener(listener));
        dialog.show();

        // 设置弹窗宽度
        Window window = dialog.getWindow();
        // Width is set after show(), from the window attributes at that point: 80 percent of the
        // display width, so 1080 px gives 864.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager wm = ((Activity) DiaryAdapter.getContext(listener.adapter))
                .getWindowManager();
        Display display = wm.getDefaultDisplay();
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(android.view.View v) {
        // 点击事件交由切面处理后再执行 showDeleteDialog
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            // The order this, view, join point must match what DeleteClickClosure.run reads back.
            Object[] state = {this, v, joinPoint};
            clickAspect.aroundClick(new DeleteClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
