/*
 * Click handler on the content of type 1 forward rows that opens the diary detail screen for the
 * bean's target id. onClick builds a join point from the static part made at class load. It packs
 * this listener, the clicked view and that join point into a ForwardDiaryClickClosure and hands it
 * to the aspect's aroundClick. openDiaryDetail runs only when that closure's run is called, with
 * the same three values.
 */
package message.adapter;

import aspect.AspectRuntime;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageForwardBean;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

//点击作品跳转
public class ForwardDiaryClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer before any click, so makeJP never sees it null; every
     * instance shares it.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public final MessageForwardAdapter adapter;
    public final MessageForwardBean bean;

    static {
        initStaticPart();
    }

    public ForwardDiaryClickListener(MessageForwardAdapter adapter, MessageForwardBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    // 构建 onClick 连接点的静态信息
    public static void initStaticPart() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("MessageForwardAdapter.java", ForwardDiaryClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageForwardAdapter$2", "android.view.View",
                "v", "", "void"), 81);
    }

    public static final void openDiaryDetail(ForwardDiaryClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageForwardAdapter.getContext(listener.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", listener.bean.getTargetId());
        MessageForwardAdapter.getContext(listener.adapter).startActivity(intent);
    }

    // 交给切面处理，实际跳转由闭包执行
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ForwardDiaryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow's generic throws clause lets a checked Throwable from aroundClick leave
            // onClick unwrapped; its RuntimeException return type only lets the call sit after
            // throw.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
