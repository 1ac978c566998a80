/*
 * Click listener for the search button. Each click builds an AspectJ join point and wraps the
 * listener, view and join point in a FollowAspectC closure. It then hands that closure to
 * AspectRuntime's aroundClick advice. When the closure runs, openSearch_aroundBody0 records an
 * analytics event and starts the search activity from the owning fragment.
 */
package follow;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchClickListener implements View.OnClickListener {

    public final FollowFriendFragment fragment;

    static{
        // joinPointSignature has no initializer, so the value assigned here is kept even though
        // its declaration comes later in the class.
        initJoinPoint();
    }

    public static JoinPoint.StaticPart joinPointSignature;

    public SearchClickListener(FollowFriendFragment fragment){
        this.fragment = fragment;
    }

    public static void initJoinPoint(){
        Factory factory = new Factory("FollowFriendFragment.java", SearchClickListener.class);
        joinPointSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.sy.westudy.follow.fragment.FollowFriendFragment$1",
                        "android.view.View", "v", "", "void"), 76);
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both the this and the target object, and the clicked view
            // as the single argument.
            JoinPoint point = Factory.makeJP(joinPointSignature, this, this, v);
            AspectRuntime.aspectOf().aroundClick(new FollowAspectC(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets a checked throwable from the advice leave onClick, which declares none.
            throw sneakyThrow(throwable);
        }
    }

    public static final void openSearch_aroundBody0(SearchClickListener search, View v, JoinPoint point){
        MobclickAgent.onEvent(search.fragment.getActivity(), "TAB_FOLLOW_2_SEARCH");
        Intent intent = new Intent(search.fragment.getActivity(), SearchActivityKotlin.class);
        search.fragment.startActivity(intent);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no catch is needed. The unchecked
        // cast is erased, and the original throwable is thrown unchanged. The method never returns
        // normally; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
