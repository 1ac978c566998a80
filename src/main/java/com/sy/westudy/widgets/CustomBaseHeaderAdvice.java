/*
 * Sends taps on the header through the click aspect before any header listener runs. onClick packs
 * this listener, the tapped view and a join point into a CustomBaseHeaderClickClosure and passes
 * it to AspectRuntime's aroundClick. The join point is built from the shared static part. The
 * handling itself lives in onClickBody, which is reached only through that closure and reads the
 * header's listener at tap time.
 */
package com.sy.westudy.widgets;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener of CustomBaseHeader's back icon and right text: the click goes through the click
 * aspect (CustomBaseHeaderClickClosure), then the header's HeaderClickListener hears leftClick or
 * rightClick. Without a listener the tap does nothing.
 */
public class CustomBaseHeaderAdvice implements View.OnClickListener {
    /**
     * Static join-point description of onClick. The static block builds it once, and every
     * instance passes it to Factory.makeJP on each tap.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final CustomBaseHeader header;

    static {
        Factory factory = new Factory("CustomBaseHeader.java", CustomBaseHeaderAdvice.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.CustomBaseHeader$1", "android.view.View", "v", "", "void"), 0);
    }

    public CustomBaseHeaderAdvice(CustomBaseHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectRuntime.aspectOf().aroundClick(new CustomBaseHeaderClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets a checked Throwable from the around advice leave onClick without being wrapped,
            // even though onClick declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(CustomBaseHeaderAdvice advice, View v, JoinPoint joinPoint) {
        CustomBaseHeader.HeaderClickListener listener = advice.header.headerClickListener;
        if (listener == null) {
            return;
        }
        // Compares by reference. Any view other than ivLeft that has this listener, not only the
        // right text, leads to rightClick.
        if (v == advice.header.ivLeft) {
            listener.leftClick();
        } else {
            listener.rightClick();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
