/*
 * Handles a tap on a like row whose type is not 1 by opening DiaryDetailActivity for the bean's
 * root id with needScroll set to true. onClick wraps itself, the view and a fresh join point in a
 * DiaryScrollClickRunner and hands it to the aspect's aroundClick; openDiaryDetailScrolled runs
 * only if that closure is run.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageZanBean;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanDiaryScrollClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointSignature;
    public final ZanAdapter adapter;
    public final MessageZanBean bean;

    public ZanDiaryScrollClickListener(ZanAdapter adapter, MessageZanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 静态初始化切面代码
    static {
        Factory factory = new Factory("MessageZanAdapter.java", ZanDiaryScrollClickListener.class);
        // Static join-point part made once per class load and shared by every click; each onClick
        // pairs it with this listener and the clicked view.
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageZanAdapter$3", "android.view.View", "v", "", "void"), 73);
    }

    public static final void openDiaryDetailScrolled(ZanDiaryScrollClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(ZanAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        // Uses the root id rather than the target id, unlike the type 1 path.
        intent.putExtra("diaryId", listener.bean.getRootId());
        intent.putExtra("needScroll", true);
        ZanAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 切入代码实现
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectRuntime.aroundClick(new DiaryScrollClickRunner(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns normally; the throw keeps the compiler satisfied.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
