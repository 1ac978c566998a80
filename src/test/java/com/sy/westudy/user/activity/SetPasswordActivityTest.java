/*
 * Signs in a fixed phone number against a stub server, opens SetPasswordActivity and submits
 * passwords through its two inputs and action button. The result is judged by calling the
 * backend's password login directly and reading the code it returns. passwordLogin sends the phone
 * and password as a JSON body without a token.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api2.ApiClient;

import com.sy.westudy.activities.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Set a password from the settings: the backend then accepts a password login; a weak password is not sent. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {
    private static final String PHONE = "13800004102";
    private BackendServer server;
    private SetPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        SignIn.as(server, PHONE);
        screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * The password is put into the JSON text as it is, so test passwords here hold only letters
     * and digits.
     */
    private int passwordLogin(String password) throws Exception {
        return SignIn.call(server, "westudy-user/users/pwd-login", null,
                "{\"phone\":\"" + PHONE + "\",\"password\":\"" + password + "\"}").get("code").getAsInt();
    }

    private void submit(String password, String confirm) {
        screen.binding.firstInput.setText(password);
        screen.binding.secondInput.setText(confirm);
        screen.binding.actionButton.performClick();
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        submit("study2026", "study2026");
        // Finishing shows the request returned; the assertTrue after it catches a wait that ran
        // out.
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // 0 means the new password logs in, and a wrong one gets 11019 instead of the 11018 seen
        // before any password is set; the codes are compared exactly, so they must match the stub
        // server's.
        assertEquals(0, passwordLogin("study2026"));
        assertEquals(11019, passwordLogin("wrong2026"));
    }

    @Test
    public void aPasswordWithoutDigitsIsNotSent() throws Exception {
        // "studyhard" is longer than six characters but has no digit, so the activity rejects it
        // with a toast and sends nothing.
        submit("studyhard", "studyhard");
        assertEquals("密码大于6位并包含数字和字母", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(11018, passwordLogin("studyhard")); // still no password set
    }
}
