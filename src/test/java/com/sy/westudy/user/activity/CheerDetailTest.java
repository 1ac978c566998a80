/*
 * Checks both sides of a cheer in a study room. setUp logs in a host and a guest, creates a room
 * as the host and posts a cheer from the guest to the host. Each test signs in as one side, opens
 * that side's list screen and waits for the single record. It then reads the rendered rows to find
 * the other user's name.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cheers: a cheer given in a study room is listed by ReceivedCheerDetailActivity and SentCheerDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class CheerDetailTest {
    private SocialSupport app;
    /**
     * The login replies of the two users, which give their ids and names to the helpers.
     */
    private JsonObject host, guest;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        host = app.login("13800002701");
        guest = app.login("13800002702");
        long room = app.call("westudy-studyroom/liveRoom/create", host, "{\"roomName\":\"Quiet maths\"}")
                .getAsJsonObject("data").get("id").getAsLong();
        // The cheer goes from the guest to the host within the room just created, so each list
        // should hold exactly one record.
        app.call("westudy-studyroom/interaction/cheer/add", guest,
                "{\"roomId\":" + room + ",\"toUserId\":" + SocialSupport.id(host) + "}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theHostSeesTheCheerReceived() throws Exception {
        // The signed-in user decides which account's cheers the screen loads.
        SocialSupport.signIn(host);
        ReceivedCheerDetailActivity screen = Robolectric.buildActivity(ReceivedCheerDetailActivity.class).setup().get();

        // Records arrive asynchronously, so the test polls until the received list holds the one
        // cheer.
        assertTrue(SocialSupport.waitFor(() -> screen.cheerRecords.size() == 1));
        String shown = SocialSupport.rows(screen.getBinding().sortRecycler);
        // The rendered text is the failure message, so a failing run shows what the list actually
        // held.
        assertTrue(shown, shown.contains(SocialSupport.name(guest)));
    }

    @Test
    public void theGuestSeesTheCheerSent() throws Exception {
        SocialSupport.signIn(guest);
        SentCheerDetailActivity screen = Robolectric.buildActivity(SentCheerDetailActivity.class).setup().get();

        assertTrue(SocialSupport.waitFor(() -> screen.records.size() == 1));
        // The sent record must name the host as receiver, not only show the host's name.
        assertEquals(SocialSupport.id(host), screen.records.get(0).getToUserId());
        String shown = SocialSupport.rows(screen.binding.recyclerView);
        assertTrue(shown, shown.contains(SocialSupport.name(host)));
    }
}
