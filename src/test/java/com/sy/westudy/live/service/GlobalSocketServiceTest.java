/*
 * Starts GlobalSocketService against a stub BackendServer and checks what it does with server
 * pushes. connect signs a user in and registers a receiver that records the message extra of each
 * chat broadcast. It then starts the service and waits until the server can reach the user's
 * socket. One test pushes a chat frame and expects it rebroadcast unchanged; the other pushes a
 * type 401 frame and expects the stored token removed and nothing broadcast.
 */
package com.sy.westudy.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.api2.ApiClient;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.BackendServer;

/** Stay connected: GlobalSocketService opens the backend's message socket and hands pushes to the app. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSocketServiceTest {
    private BackendServer server;
    private ServiceController<GlobalSocketService> service;
    /**
     * The receiver adds on the main thread while await polls, so a copy-on-write list avoids
     * concurrent modification.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        // Clears the shared client so it is built for this test's server rather than reused from
        // an earlier one.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        // The service is null when a test fails before connect gets that far.
        if (service != null) service.destroy();
        server.stop();
        ApiClient.instance = null;
    }

    private long connect(String phone) throws Exception {
        long userId = BackendLogin.signIn(server, phone);
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("com.sy.westudy.live.chatreceiver"), Context.RECEIVER_NOT_EXPORTED);
        service = Robolectric.buildService(GlobalSocketService.class).create().startCommand(0, 1);
        // push returns how many sockets got the frame; pushing "pong" until it is above zero waits
        // for the service's socket to open, since any push sent before then would reach no one.
        assertTrue(BackendLogin.await(() -> server.push(userId, "pong") > 0));
        return userId;
    }

    @Test
    public void pushReachesTheAppsChatReceiver() throws Exception {
        long userId = connect("13800000421");
        String push = "{\"ackId\":5,\"type\":\"chat\",\"fromUserId\":\"9\",\"content\":\"在吗\"}";
        // Exactly one socket is open for this user.
        assertEquals(1, server.push(userId, push));

        assertTrue(BackendLogin.await(() -> received.contains(push)));
    }

    @Test
    public void a401PushSignsTheUserOut() throws Exception {
        long userId = connect("13800000422");
        server.push(userId, "{\"ackId\":6,\"type\":\"401\"}");

        assertTrue(BackendLogin.await(() -> !SharedPreUtil.getInstance().getPrefs().contains("token")));
        // The 401 frame is handled by the service itself and is never forwarded to the chat
        // receiver.
        assertTrue(received.isEmpty());
    }
}
