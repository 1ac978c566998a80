/*
 * Click listener for the whole item of VIEW_TYPE_GROUP_JOIN_REQUEST rows, carrying the message's
 * contentId. The static ajc$around$0 turns that id into an int and starts DiaryDetailActivity with
 * it under "diaryId", using the adapter's context. Its three parameters match the listener, view
 * and join point that onClick stores in the closure state.
 */
package com.sy.westudy.group.adapter;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import com.sy.westudy.diary.activity.DiaryDetailActivity;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class DiaryMessageOpenListener implements View.OnClickListener {
    public final String contentId;
    public final GroupChatAdapter adapter;

    public DiaryMessageOpenListener(GroupChatAdapter adapter, String contentId) {
        this.adapter = adapter;
        this.contentId = contentId;
    }

    /**
     * Static part shared by every instance; set in the static block, so it is ready before the
     * first onClick.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("GroupChatAdapter.java", DiaryMessageOpenListener.class);
        // Records GroupChatAdapter$7 and GroupChatAdapter.java as the signature's type and file,
        // which is what advice reading the join point gets.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.group.adapter.GroupChatAdapter$7", "android.view.View", "v", "", "void"), 420);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The tap is wrapped with its join point and handed to AspectRuntime.aroundClick.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectRuntime aspectOf = AspectRuntime.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspectOf.aroundClick(new DiaryMessageOpenClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void ajc$around$0(DiaryMessageOpenListener this_, View v, JoinPoint thisJoinPoint) {
        int diaryId;
        try {
            // A parse failure returns silently: "17" opens diary 17, while null, "abc" or a value
            // beyond int range opens nothing.
            diaryId = Integer.parseInt(this_.contentId);
        } catch (NumberFormatException e) {
            return;
        }
        Intent intent = new Intent(GroupChatAdapter.getContext(this_.adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        GroupChatAdapter.getContext(this_.adapter).startActivity(intent);
    }

    /**
     * Rethrows any Throwable unwrapped via an unchecked cast to T; the return type only allows the
     * throw rethrow(...) form.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
