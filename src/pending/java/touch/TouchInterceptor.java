package touch;

import android.graphics.PointF;
import android.view.View;

import i6.i_2;

import k6.b_2;

/**
 * 滚动边界判断：有关联的判断对象时交给它，否则按坐标点判断
 */
public class TouchInterceptor implements i_2 {
    /**
     * 传给第二种判断的开关
     */
    public boolean scrollable = true;
    /**
     * 关联的判断对象，不为空时优先使用
     */
    public i_2 delegate;
    /**
     * 判断时使用的坐标点
     */
    public PointF touchPoint;

    /**
     * When a delegate is set it decides both checks, and touchPoint and scrollable are ignored.
     */
    @Override
    public boolean a(View target) {
        if (delegate != null){
            return delegate.a(target);
        }
        return b_2.b(target, touchPoint);
    }

    @Override
    public boolean b(View target) {
        if (delegate != null){
            return delegate.b(target);
        }
        // Only this check takes the scrollable switch.
        return b_2.a(target, touchPoint, scrollable);
    }
}
