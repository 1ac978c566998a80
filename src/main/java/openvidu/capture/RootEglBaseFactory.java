/*
 * A zero-argument function that builds a new EglBase with default settings. EglContextHolder
 * passes it to a lazy, which calls it once.
 */
package openvidu.capture;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.webrtc.EglBase;

public final class RootEglBaseFactory
        extends Lambda<EglBase>
        implements Function0<EglBase> {

    public static final RootEglBaseFactory instance
     = new RootEglBaseFactory();

    public RootEglBaseFactory() {
        super(0);
    }

    @Override
    public final EglBase invoke() {
        return EglBase.create();
    }
}
