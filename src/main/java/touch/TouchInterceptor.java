/*
 * Decides whether the refresh layout may start a refresh or a load-more. Both methods check
 * delegate on every call, so setting or clearing it takes effect at once. Otherwise SmartUtil
 * decides from the target view and touchPoint.
 */
package touch;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 滚动边界判断：有关联的判断对象时交给它，否则按坐标点判断
 */
public class TouchInterceptor implements ScrollBoundaryDecider {
    /**
     * 传给第二种判断的开关
     */
    public boolean scrollable = true;
    /**
     * 关联的判断对象，不为空时优先使用
     */
    public ScrollBoundaryDecider delegate;
    /**
     * 判断时使用的坐标点
     */
    public PointF touchPoint;

    @Override
    public boolean canRefresh(View target) {
        if (delegate != null){
            return delegate.canRefresh(target);
        }
        return SmartUtil.canRefresh(target, touchPoint);
    }

    @Override
    public boolean canLoadMore(View target) {
        if (delegate != null){
            return delegate.canLoadMore(target);
        }
        // scrollable affects only the load-more check; canRefresh does not pass it.
        return SmartUtil.canLoadMore(target, touchPoint, scrollable);
    }
}
