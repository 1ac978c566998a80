/*
 * Click handler on the whole row of a type 1 forward message; it opens the diary detail screen for
 * the bean's result id, but only for station 3. onClick wraps the work in a
 * ForwardResultClickClosure that holds this listener, the view and a join point built from the
 * static part made at class load. It passes that closure to the aspect's aroundClick, so the
 * opening happens only when the closure runs.
 */
package message.adapter;

import aspect.AspectRuntime;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageForwardBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

//点击转发结果跳转
public class ForwardResultClickListener implements View.OnClickListener {

    public static JoinPoint.StaticPart onClickStaticPart;

    public final MessageForwardAdapter adapter;
    public final MessageForwardBean bean;

    static {
        initStaticPart();
    }

    public ForwardResultClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MessageForwardAdapter.java", ForwardResultClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$3", "android.view.View",
                "v", "", "void"), 92);
    }

    public static final void openResultDiary(ForwardResultClickListener listener, View v, JoinPoint joinPoint) {
        // Station 3 is the case where the adapter shows the bean's forward message text; for any
        // other station, such as 1 or 2, the click does nothing.
        if (listener.bean.getStation() == 3) {
            Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
            intent.putExtra("diaryId", listener.bean.getResultId());
            MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
        }
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ForwardResultClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the aspect as is, checked or not, since onClick cannot
            // declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
