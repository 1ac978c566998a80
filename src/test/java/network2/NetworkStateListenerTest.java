/*
 * Enables NetworkStateListener on Robolectric's ConnectivityManager, takes the single
 * NetworkCallback it registers, and feeds it capability changes to see which NetworkType reaches
 * the callback. The sequence runs enable, events, disable, event, enable, event, so each step
 * depends on the one before it. Wi-Fi outranks cellular, cellular maps to GPRS, and a network with
 * neither reports NONE.
 */
package network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import com.sy.westudy.networklib.NetworkType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The connection type the RTC socket hears of while the listener is enabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkStateListenerTest {

    /**
     * ShadowNetworkCapabilities builds capabilities with no transports; each argument is then
     * added as a transport type.
     */
    private static NetworkCapabilities caps(int... transports) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        return capabilities;
    }

    @Test
    public void reportsTheTransportOnlyWhileEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkStateListener listener = new NetworkStateListener(context);
        List<NetworkType> heard = new ArrayList<>();
        listener.setCallback(type -> {
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            heard.add(type);
            return Unit.INSTANCE;
        });

        listener.enable();
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        Network network = ShadowNetwork.newInstance(7);

        // Wi-Fi wins over cellular when a network has both
        callback.onCapabilitiesChanged(network, caps(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI));
        callback.onCapabilitiesChanged(network, caps(NetworkCapabilities.TRANSPORT_CELLULAR));
        // Bluetooth alone is neither Wi-Fi nor cellular and is reported as NONE.
        callback.onCapabilitiesChanged(network, caps(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        // losing one network reports the one still active (Robolectric's default mobile network)
        callback.onLost(network);
        assertEquals(List.of(NetworkType.WIFI, NetworkType.GPRS, NetworkType.NONE, NetworkType.GPRS), heard);

        listener.disable();
        // The callback is invoked directly, so the listener itself must drop events once disabled;
        // the list stays at four.
        callback.onAvailable(network);
        assertEquals(4, heard.size());

        // enabling again does not register a second callback
        listener.enable();
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        // The callback taken at the first enable still reaches the listener, so re-enabling keeps
        // using that object.
        callback.onAvailable(network);
        assertTrue(heard.get(4) == NetworkType.WIFI);
    }
}
