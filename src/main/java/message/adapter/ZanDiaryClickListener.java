/*
 * Handles a tap on a like row of type 1 by opening DiaryDetailActivity for the bean's target id.
 * The tap is not handled directly: onClick builds a join point, packs itself, the view and that
 * join point into a DiaryClickRunner, and passes it to the aspect's aroundClick, so
 * openDiaryDetail runs only when that closure is run.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageZanBean;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ZanDiaryClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart joinPointSignature;
    public final ZanAdapter adapter;
    public final MessageZanBean bean;

    public ZanDiaryClickListener(ZanAdapter adapter, MessageZanBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 静态初始化切面代码
    static {
        Factory factory = new Factory("MessageZanAdapter.java", ZanDiaryClickListener.class);
        // Built once when the class loads and reused for every click's join point; it describes
        // the onClick execution taking the view parameter.
        joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageZanAdapter$2", "android.view.View", "v", "", "void"), 63);
    }

    public static final void openDiaryDetail(ZanDiaryClickListener listener, View v, JoinPoint joinPoint) {
        // Only the listener's adapter context and bean are read here; v and joinPoint are unused.
        Intent intent = new Intent(ZanAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", listener.bean.getTargetId());
        ZanAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 切入代码实现
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSignature, this, this, v);
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectRuntime.aroundClick(new DiaryClickRunner(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns normally; this throw only satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, without wrapping checked ones.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
