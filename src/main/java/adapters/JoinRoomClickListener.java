/*
 * Handles taps on the voice-room join button by routing them through the around advice in
 * AspectRuntime. onClick builds a join point for the click, packs this listener, the view and the
 * join point into a JoinRoomClosure, and passes it to aroundClick. When the closure runs, it calls
 * joinRoom, which logs the event and starts RoomJoiner with the item's room id, the current user
 * id and a private-room flag. The static part of the join point is created once, in the class
 * initializer, and shared by all clicks.
 */
package adapters;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import aspect.AspectRuntime;

import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.user.bean.HomeItemBean;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import kotlin.Unit;
import org.aspectj.runtime.reflect.Factory;

public class JoinRoomClickListener implements View.OnClickListener {
    public final HomeUserAdapter adapter;
    public final HomeItemBean item;

    static {
        // The static join point must exist before the first click, because onClick passes it to
        // Factory.makeJP.
        initJoinPoints();
    }
    
    public JoinRoomClickListener(final HomeUserAdapter adapter, final HomeItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    public static JoinPoint.StaticPart staticJoinPoint;
    
    /**
     * Builds the method-execution signature for onClick(View) once. Each click then creates only
     * the per-click join point from it.
     */
    public static void initJoinPoints() {Factory factory = new Factory("HomeUserAdapter.java",JoinRoomClickListener.class);staticJoinPoint = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.sy.westudy.user.adapters.HomeUserAdapter$5","android.view.View","view","","void"),193);}
    
    /**
     * The state array must be in the order listener, view, join point, because JoinRoomClosure.run
     * reads those indices. Any Throwable from the advice is rethrown unwrapped.
     */
    @Override
    public void onClick(final View v) {try { JoinPoint joinPoint = Factory.makeJP(staticJoinPoint, this, this, v); final AspectRuntime aspect = AspectRuntime.aspectOf(); final Object[] state = new Object[] {this, v, joinPoint }; aspect.aroundClick(new JoinRoomClosure(state).linkClosureAndJoinPoint(69648));
       }
     catch (Throwable throwable) { throw rethrow(throwable);
       }
    }

    // 不包装直接抛出切面中的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter lets a checked Throwable be thrown without being declared
        // or wrapped. The RuntimeException return type only lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
    
    /**
     * Returns Unit so it can serve as RoomJoiner's Kotlin error callback. The duration 1 is the
     * value of Toast.LENGTH_LONG.
     */
    private Unit showError(final String it) {
        Toast.makeText(HomeUserAdapter.getActivity(adapter), it, 1).show();
        return null;
    }
    
    public static final void joinRoom(final JoinRoomClickListener listener, final View view, final JoinPoint joinPoint) {
        MobclickAgent.onEvent(HomeUserAdapter.getActivity(listener.adapter), "TAB_CIR_MAIN_ROOM");
        boolean isPrivate = false;
        // Only a getPrivateRoom() value of 1 marks the room as private; every other value leaves
        // the flag false.
        if (listener.item.getPrivateRoom() == 1) {
            isPrivate = true;
        }
        else {
            isPrivate = false;
        }
        Log.e("11111111", isPrivate + "");
        // getRoomId() is unboxed with intValue(), so a null room id throws here before RoomJoiner
        // starts. Join errors are reported through showError as a toast.
        new RoomJoiner().setContext(HomeUserAdapter.getActivity(listener.adapter)).setRoomId(listener.item.getRoomId().intValue()).setUserId(HomeUserAdapter.getCurrentUserId(listener.adapter)).setPrivateRoom(isPrivate).setUpdateRoomInfo(HomeUserAdapter.getActivity(listener.adapter), true).setOnError(s -> listener.showError(s)).startActivity();
    }
}
