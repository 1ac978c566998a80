/*
 * Handles a click on a mic request's reject button: onClick wraps this listener, the view and a
 * new AspectJ join point in a closure for the AspectRuntime aspect's aroundClick.
 * onRejectClickBody carries the reject work. It reports the row's request id to micListener as a
 * one-element list, removes the row, refreshes the adapter and closes the dialog when no rows
 * remain. The static initializer sets ajc$tjp_0 before any click.
 */
package com.sy.westudy.widgets;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

public class SecondaryDismissAdvice implements View.OnClickListener{

    public static JoinPoint.StaticPart ajc$tjp_0;
    public final RequestMicListDialog.RequestMicListAdapter adapter;
    /**
     * The row index captured when the row was bound; the body both reads and removes this index.
     */
    public final int position;
    public SecondaryDismissAdvice(RequestMicListDialog.RequestMicListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint  = Factory.makeJP(ajc$tjp_0,this,this,view);
            AspectRuntime.aspectOf().aroundClick(new ClickAdviceClosure2(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything from aroundClick unchanged, including checked throwables.
            throw sneakyThrow(throwable);
        }
    }

    public static final void onRejectClickBody(SecondaryDismissAdvice advice, View view, JoinPoint joinPoint) {
        List<Integer> ids = new ArrayList<>();
        // Reads the id before removing the entry, because afterwards the index points at the next
        // row; e.g. position 1 in [A,B,C] reports B's id and leaves [A,C].
        ids.add(RequestMicListDialog.getRequestMics(advice.adapter.getListDialog()).get(advice.position).getId());
        // micListener must be set, since it is called without a null check; it runs before the row
        // is removed.
        RequestMicListDialog.getMicListener(advice.adapter.getListDialog()).onMicIdsSelected(ids);
        RequestMicListDialog.getRequestMics(advice.adapter.getListDialog()).remove(advice.position);
        advice.adapter.notifyDataSetChanged();
        // Closing on an empty list dismisses the dialog, which destroys its view; onDestroyView
        // then reports an empty id list.
        if(RequestMicListDialog.getRequestMics(advice.adapter.getListDialog()).size()==0){
            advice.adapter.getListDialog().dismiss();
        }
    }


    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory exVar = new Factory("RequestMicListDialog.java", SecondaryDismissAdvice.class);
        ajc$tjp_0 = exVar.makeSJP("method-execution", exVar.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.RequestMicListDialog$RequestMicListAdapter$2", "android.view.View", "v", "", "void"), 253);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets a checked Throwable pass without being declared.
        throw (T) thrown;
    }
}
