/*
 * Exercises RemoteListenerRegistry's event and connection listener lists through its shared
 * instance. Listeners are called in the order they were added, and a listener that removes itself
 * during a dispatch must neither stop the next one from running nor cause an error; it only misses
 * later dispatches. Because every test shares the instance, each one leaves it empty through
 * clearAllListeners.
 */
package openvidu.capture;

import static org.junit.Assert.assertEquals;

import com.sy.westudy.live.openvidunewapi.model.RemoteConnectionDetail;
import com.sy.westudy.live.openvidunewapi.model.RemoteEventType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Test;

/** The room screen's listeners for remote events and per-connection stats (RtcOpenViduManagerProvider). */
public class RemoteListenerRegistryTest {
    /**
     * One shared object, so listeners added here outlive the test unless they are cleared.
     */
    private final RemoteListenerRegistry registry = RemoteListenerRegistry.instance;

    @After
    public void clear() {
        registry.clearAllListeners();
    }

    @Test
    public void aListenerMayRemoveItselfWhileAnEventIsDispatched() {
        List<String> seen = new ArrayList<>();
        // The array lets the lambda refer to itself for the removal.
        Function1<RemoteEventType, Unit>[] self = new Function1[1];
        self[0] = event -> {
            seen.add("once:" + event);
            registry.removeEventListener(self[0]);
            return Unit.INSTANCE;
        };
        registry.addEventListener(self[0]);
        registry.addEventListener(event -> {
            seen.add("always:" + event);
            return Unit.INSTANCE;
        });

        registry.dispatchEvent(RemoteEventType.JOINED);
        registry.dispatchEvent(RemoteEventType.LEFT);

        // JOINED reached both listeners in order even though the first removed itself; LEFT
        // reached only the second.
        assertEquals(List.of("once:JOINED", "always:JOINED", "always:LEFT"), seen);
    }

    @Test
    public void aConnectionListenerMayRemoveItselfWhileStatsAreDispatched() {
        List<String> seen = new ArrayList<>();
        Function2<String, RemoteConnectionDetail, Unit>[] self = new Function2[1];
        self[0] = (id, detail) -> {
            seen.add("once:" + id);
            registry.removeConnectionListener(self[0]);
            return Unit.INSTANCE;
        };
        registry.addConnectionListener(self[0]);
        registry.addConnectionListener((id, detail) -> {
            seen.add("always:" + id);
            return Unit.INSTANCE;
        });

        registry.dispatchConnectionEvent("42", new RemoteConnectionDetail(15.0, 0, null));

        assertEquals(List.of("once:42", "always:42"), seen);
    }

    @Test
    public void statsOfAnUnknownConnectionArriveUnderAnEmptyId() {
        List<String> seen = new ArrayList<>();
        Function2<String, RemoteConnectionDetail, Unit> listener = (id, detail) -> {
            seen.add(id + "=" + detail.getFps());
            return Unit.INSTANCE;
        };
        registry.addConnectionListener(listener);

        // A null connection id is expected to reach listeners as an empty string, giving =12.0;
        // getFps returns the first constructor argument.
        registry.dispatchConnectionEvent(null, new RemoteConnectionDetail(12.0, 0, null));
        registry.dispatchConnectionEvent("42", new RemoteConnectionDetail(15.0, 1, null));
        registry.removeConnectionListener(listener);
        // After the removal this dispatch reaches no one, so the list keeps two entries.
        registry.dispatchConnectionEvent("42", new RemoteConnectionDetail(20.0, 0, null));

        assertEquals(List.of("=12.0", "42=15.0"), seen);
    }
}
