/*
 * Opens PersonalInfoActivityKotlin for one entry of DiaryZanListAdapter, routing the click through
 * the app's click aspect. onClick builds a JoinPoint from the static part prepared at class load,
 * wraps the listener, view and join point in a DiaryZanClickJoin, and passes it to aroundClick.
 * When the advice proceeds, handleClick looks up the entry at the stored position and starts the
 * screen with that entry's user id.
 */
package diary.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.bean.DiaryZanInfo;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * onClick implementation that triggers handleClick via AspectJ.
 */
public class ZanClickListener implements View.OnClickListener {
    public final DiaryZanListAdapter adapter;
    public final int position;

    public ZanClickListener(DiaryZanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
            AspectRuntime.aspectOf().aroundClick(new DiaryZanClickJoin(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Reads the adapter's context and list through its static accessors. The cast is needed
     * because getZanList returns a raw List, and the stored position must still be in range, or
     * get throws IndexOutOfBoundsException.
     */
    public static final void handleClick(ZanClickListener self, View view, JoinPoint thisJoinPoint) {
        Intent intent = new Intent(DiaryZanListAdapter.getContext(self.adapter), PersonalInfoActivityKotlin.class);
        // The id travels as the "userId" extra, so the receiving screen must read it under that
        // key, with the type that getUserId returns.
        intent.putExtra("userId", ((DiaryZanInfo) DiaryZanListAdapter.getZanList(self.adapter).get(self.position)).getUserId());
        DiaryZanListAdapter.getContext(self.adapter).startActivity(intent);
    }

    public static JoinPoint.StaticPart joinPoint;

    static {
        // Runs once on class load, so joinPoint exists before the first click.
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("DiaryZanListAdapter.java", ZanClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.diary.adapter.DiaryZanListAdapter$1", "android.view.View", "view", "", "void"), 48);
    }

    // Lets a checked Throwable from the aspect pass through onClick unchanged.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
