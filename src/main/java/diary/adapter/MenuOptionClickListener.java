/*
 * Handles a tap on the second option of the author's more popup. onClick goes through the same
 * AspectJ around-click path as the other popup listeners, using a MenuOptionClickClosure.
 * handleClick closes the popup, then hands position, diaryId and flag to the adapter's
 * MenuActionListener.
 */
package diary.adapter;

import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.widgets.PlainPopupWindow;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class MenuOptionClickListener implements View.OnClickListener{
    public final DiaryListAdapter adapter;
    public final int position;
    public final int diaryId;
    /**
     * Set from the visibleScope constructor argument and passed unchanged as the flag of
     * onMenuAction.
     */
    public final int flag;

    public final PlainPopupWindow popup;
    static {
        initJoinPoint();
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("DiaryListAdapter.java", MenuOptionClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryListAdapter$33", "android.view.View", "v", "", "void"), 1337);
    }
    public static final void handleClick(MenuOptionClickListener item, View view, JoinPoint joinPoint){
        item.popup.getPopupWindow().dismiss();
        // With no menu listener set, the tap only closes the popup.
        if (DiaryListAdapter.getMenuListener(item.adapter) != null) {
            DiaryListAdapter.getMenuListener(item.adapter).onMenuAction(item.position, item.diaryId, item.flag);
        }
    }

    public static JoinPoint.StaticPart joinPoint;

    public MenuOptionClickListener(DiaryListAdapter adapter, PlainPopupWindow morePopup, int position, int diaryId, int visibleScope) {
        this.adapter = adapter;
        this.popup = morePopup;
        this.position = position;
        this.diaryId = diaryId;
        this.flag = visibleScope;
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectRuntime clickAspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, clickJoinPoint};
            clickAspect.aroundClick(new MenuOptionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast under erasure lets any Throwable, checked or not, leave onClick
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
