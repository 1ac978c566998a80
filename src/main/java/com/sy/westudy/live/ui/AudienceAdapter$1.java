/*
 * Click listener for one avatar slot of the audience grid, bound to an adapter and a list
 * position. onClick passes a closure to the AspectJ runtime's aroundClick advice. When the advice
 * runs that closure, onClick_aroundBody0 resolves the slot to a publisher or audience entry and
 * ignores taps on the viewer's own avatar. It then sends role-3 viewers to the login selection
 * page, and otherwise asks the adapter to fetch and show the clicked user's profile.
 */
package com.sy.westudy.live.ui;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

class AudienceAdapter$1 implements View.OnClickListener {
    /**
     * Set once in the static initializer; onClick needs it to build each runtime join point.
     */
    private static JoinPoint.StaticPart joinPointStatic;
    public final AudienceAdapter outer;
    public final int position;

    static {
        ajc$preClinit();
    }

    public AudienceAdapter$1(AudienceAdapter adapter, int position) {
        this.outer = adapter;
        this.position = position;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AudienceAdapter.java", AudienceAdapter$1.class);
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ui.AudienceAdapter$1", "android.view.View", "v", "", "void"), 150);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectRuntime aspectRuntime = AspectRuntime.aspectOf();
            // The listener is both this and target, and the clicked view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            // The order must match the closure's unpacking: index 0 the listener, 1 the view, 2
            // the join point.
            Object[] args = { this, view, joinPoint };
            aspectRuntime.aroundClick(new AudienceAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClick_aroundBody0(AudienceAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Defaults to -1 when the key is absent; the value is compared with the clicked user's id
        // so that taps on one's own avatar do nothing.
        long currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        if (listener.outer.getItemViewType(listener.position) == 0) {// 发布者
            // Publisher seats past the list's end are placeholders, so clicks on them do nothing
            // even though the bind step still attaches this listener.
            if (listener.position < listener.outer.mUidsPublishers.size()) {
                Publishers publisher = listener.outer.mUidsPublishers.get(listener.position);
                if(currentUserId == publisher.getUserId()) {
                    return;
                }
                if (listener.outer.userRole == 3) {
                    listener.outer.context.startActivity(new Intent(listener.outer.context,
                            LoginSelectionPage.class));
                } else {
                    listener.outer.getUserInfo(publisher.getUserId(), listener.outer.userRole, publisher.getRoomId(), currentUserId);
                }
            }
        } else if (listener.outer.getItemViewType(listener.position) == 2) {// 观众
            // Audience rows follow roomNum publisher seats and one divider, so with roomNum 3
            // position 4 maps to audience index 0.
            int audienceIndex = listener.position - listener.outer.roomNum - 1;
            if (audienceIndex < listener.outer.mAudiences.size()) {
                Audiences audience = listener.outer.mAudiences.get(audienceIndex);
                if(currentUserId == audience.getUserId()) {
                    return;
                }
                // Audience entries whose own role is 3 ignore taps.
                if (audience.getUserRole() == 3) {
                    return;
                }
                if (listener.outer.userRole == 3) {
                    listener.outer.context.startActivity(new Intent(listener.outer.context,
                            LoginSelectionPage.class));
                } else {
                    listener.outer.getUserInfo(audience.getUserId(), listener.outer.userRole, audience.getRoomId(), currentUserId);
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable, checked or not,
        // propagates unchanged; callers write throw rethrow(...) so the compiler sees the
        // statement end there.
        throw (T) thrown;
    }
}
