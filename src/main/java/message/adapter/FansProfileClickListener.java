/*
 * Opens a fan's profile screen when the avatar in a fans row is tapped. onClick creates a join
 * point and passes a FansProfileClosure to AspectRuntime.aroundClick. When the closure runs,
 * performOpenProfile builds an intent from the fans adapter's context carrying the fan's user id
 * and starts it. Each listener keeps the adapter and the FansBean of the row it was bound to.
 */
package message.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.FansBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FansProfileClickListener implements View.OnClickListener {
    public final MessageFansAdapter adapter;
    public final FansBean bean;

    public FansProfileClickListener(MessageFansAdapter adapter, FansBean fansBean) {
        this.adapter = adapter;
        this.bean = fansBean;
    }

    public static JoinPoint.StaticPart clickSignature;

    static {
        initSignatures();
    }

    public static void initSignatures() {
        Factory factory = new Factory("MessageFansAdapter.java", FansProfileClickListener.class);
        // Set once in the static block before any onClick, and shared by every instance's join
        // point.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.message.adapters.MessageFansAdapter$1","android.view.View", "v", "", "void"), 47);
    }

    public static final void performOpenProfile(FansProfileClickListener listener, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(MessageFansAdapter.getContext(listener.adapter), PersonalInfoActivityKotlin.class);
        // The userId extra is the fan's id from getFansUserId, so the opened profile is the
        // follower's.
        intent.putExtra("userId", listener.bean.getFansUserId());
        MessageFansAdapter.getContext(listener.adapter).startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(clickSignature, this, this, v);
            AspectRuntime aspect;
            // This, the view and the join point go in that order because FansProfileClosure.run
            // reads them back by index.
            Object[] args = new Object[]{this, v, joinPoint};
            aspect = AspectRuntime.aspectOf();
            aspect.aroundClick(new FansProfileClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the advice's checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the throw passes any Throwable on without wrapping, and the declared
        // return type only lets onClick write throw before the call.
        throw (T) thrown;
    }
}
