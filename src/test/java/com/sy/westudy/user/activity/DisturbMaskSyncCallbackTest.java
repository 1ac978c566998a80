/*
 * Tests the do-not-disturb mask without a backend. The getter and setter objects change the
 * MessageDisturb flags, and computeDisturbMask folds them into an int. DisturbMaskSyncCallback is
 * handed a mask and, on a reply, writes it as MessageDisturb's stored mask only when the response
 * succeeded. Preferences are cleared first so switch values from earlier tests do not change the
 * computed mask.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api2.MessageDisturb;
import com.sy.westudy.utils.SharedPreUtil;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Response;

/**
 * Do-not-disturb: the switches of MessageDisturbActivity write MessageDisturb through the
 * setters, and the mask that the server accepted is only recorded on a 2xx reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisturbMaskSyncCallbackTest {

    @Before
    public void setUp() {
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the clear is done before any test reads a switch.
        SharedPreUtil.getInstance().getPrefs().edit().clear().commit();
    }

    @Test
    public void switchesChangeTheMaskThatIsSent() {
        StudyInviteSetter.INSTANCE.invoke(false);
        StudyFinishSetter.INSTANCE.invoke(true);
        assertFalse(StudyInviteGetter.INSTANCE.invoke());
        assertTrue(StudyFinishGetter.INSTANCE.invoke());
        // The exact value is not checked. The test only requires that turning the invite switch
        // back on changes the mask.
        int withInviteOff = MessageDisturb.INSTANCE.computeDisturbMask();
        StudyInviteSetter.INSTANCE.invoke(true);
        assertTrue(MessageDisturb.INSTANCE.computeDisturbMask() != withInviteOff);
    }

    @Test
    public void successfulReplyRecordsTheMask() {
        // A successful response carrying mask 12 must store 12. The call argument is null because
        // the callback does not need it here.
        new DisturbMaskSyncCallback(12).onResponse(null, Response.success(new Object()));
        assertEquals(12, MessageDisturb.INSTANCE.getDisturbMask());
    }

    @Test
    public void httpErrorOrNetworkFailureKeepsTheStoredMask() {
        // Setting a known mask of 3 first shows that the failures below leave it as it was.
        MessageDisturb.INSTANCE.setDisturbMask(3);
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{}");
        // An HTTP 500 counts as a reply, but not a 2xx one, so mask 12 is not recorded.
        new DisturbMaskSyncCallback(12).onResponse(null, Response.error(500, body));
        assertEquals(3, MessageDisturb.INSTANCE.getDisturbMask());
        new DisturbMaskSyncCallback(12).onFailure(null, new java.io.IOException("offline"));
        assertEquals(3, MessageDisturb.INSTANCE.getDisturbMask());
    }
}
