/*
 * Handles a click on a mic request's approve button: onClick builds an AspectJ join point and
 * passes it, with this listener and the view, to the AspectRuntime aspect's aroundClick wrapped in
 * a closure. onApproveClickBody holds the approval work and takes those same three values. The
 * adapter, row position and user id are fixed when the row is bound. The static initializer fills
 * ajc$tjp_0 before any click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class CheerAdvice implements View.OnClickListener{

    /**
     * Static part for the click join point; set once when the class initialises and shared by
     * every instance.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final RequestMicListDialog.RequestMicListAdapter adapter;
    /**
     * Index into the dialog's request list at bind time; the body removes the entry at this index.
     */
    public final int position;
    public final long userId;

    public CheerAdvice(RequestMicListDialog.RequestMicListAdapter adapter, int position, long userId){
        this.adapter = adapter;
        this.position = position;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        try {
            // A new join point for each click, with this listener as both this and target and the
            // view as its argument.
            JoinPoint joinPoint  = Factory.makeJP(ajc$tjp_0,this,this,view);
            AspectRuntime.aspectOf().aroundClick(new CheerAdviceClosure(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever aroundClick throws, checked or not, without wrapping
            // it; the outer throw is never reached, because sneakyThrow itself throws.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onApproveClickBody(CheerAdvice advice, View view, JoinPoint joinPoint) {
        // Removes the row before notifying, so the adapter's count shrinks. The listener then gets
        // the user id, and it must be set because it is called without a null check. The dialog
        // closes once the list is empty.
        RequestMicListDialog.getRequestMics(advice.adapter.getListDialog()).remove(advice.position);
        advice.adapter.notifyDataSetChanged();

        RequestMicListDialog.getRemoveListener(advice.adapter.getListDialog()).onUserRemoved(advice.userId);

        if(RequestMicListDialog.getRequestMics(advice.adapter.getListDialog()).size()==0){
            advice.adapter.getListDialog().dismiss();
        }
    }



    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so ajc$tjp_0 exists before onClick reads it; it records a
     * method-execution static part for a public void onClick(View v).
     */
    public static void ajc$preClinit() {
        Factory exVar = new Factory("RequestMicListDialog.java", CheerAdvice.class);
        ajc$tjp_0 = exVar.makeSJP("method-execution", exVar.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RequestMicListDialog$RequestMicListAdapter$1", "android.view.View", "v", "", "void"), 242);

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
