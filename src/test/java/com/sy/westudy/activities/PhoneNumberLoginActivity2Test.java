/*
 * Drives the phone-login screen against a stub backend through three paths: a new number signed in
 * by SMS code, a wrong code refused, and a number with a password switched to password login.
 * setUp builds a fresh backend, clears the cached API client and preferences, then builds the
 * screen. askForCode covers the shared first half: request a code, then let the screen's probe
 * switch the button to code login. Each test then finishes the login and checks the started
 * Intent, the stored token and the stored user id against what the server holds.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api2.ApiClient;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/** Log in by phone: the screen asks the backend for an SMS code, the user types it and ends signed in on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberLoginActivity2Test {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    private PhoneNumberLoginActivity2 screen;

    @Before
    public void setUp() throws Exception {
        // The backend must be live and chosen before the activity is built, so every request the
        // screen makes goes to it.
        server = new BackendServer(0).start().useAsBackend();
        // Clearing the cached singletons keeps a client or preferences object from an earlier test
        // out of this one; the preferences are initialized again at once because the screen reads
        // them while it is being set up.
        ApiClient.instance = null;
        SharedPreUtil.instance = null;
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        DialogX.init(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start and resume. The agreement box is ticked
        // afterwards so the login buttons are not blocked by the terms check.
        screen = Robolectric.buildActivity(PhoneNumberLoginActivity2.class).setup().get();
        ((MyVipPrivacyCheckbox) screen.findViewById(R.id.agreement_check)).setChecked(true);
    }

    /**
     * Clears the cached client again so the next test cannot pick up one built for this server.
     */
    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Polls for up to 10 s, idling the main looper each pass so posted callbacks run, and sleeping
     * 20 ms so the network threads make progress. It returns quietly on timeout, so callers assert
     * the condition themselves afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Types the number, asks for a code, and lets the screen find out this number logs in by code. */
    private void askForCode(String phone) throws InterruptedException {
        ((TextView) screen.findViewById(R.id.phone_edit_text)).setText(phone);
        // The server records the code it would text, which is how the test learns it.
        screen.findViewById(R.id.send_code_button).performClick();
        waitFor(() -> server.smsCode(phone) != null);
        // A tap on login before any code is typed makes the screen probe how this number logs in;
        // the probe's answer sets the button label.
        screen.findViewById(R.id.login_button).performClick();
        TextView login = screen.findViewById(R.id.login_button);
        waitFor(() -> "验证码登录".contentEquals(login.getText()));
        assertEquals("验证码登录", login.getText().toString());
        // The code input row must be visible before a test can type into it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.code_group).getVisibility());
    }

    /**
     * Null when no session is stored; the app writes its token under "token".
     */
    private String token() {
        return SharedPreUtil.getInstance().getPrefs().getString("token", null);
    }

    @Test
    public void theSmsCodeSignsTheUserInAndOpensTheMainScreen() throws Exception {
        String phone = "13800000201";
        askForCode(phone);
        ((TextView) screen.findViewById(R.id.code_edit_text)).setText(server.smsCode(phone));
        // The code typed is the one the server recorded for this number, so the backend accepts
        // it.
        screen.findViewById(R.id.login_button).performClick();

        // peek leaves the Intent queued so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A number that has only ever signed in by code has no password, so the main screen is
        // told one is not set.
        assertTrue(next.getBooleanExtra("userPasswordNotSet", false));
        assertNotNull(token());
        // The stored "pOCXx_uid" must equal the server's id for this phone; -1 is the default when
        // nothing was stored.
        assertEquals(server.userIdOf(phone), SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1));
    }

    @Test
    public void aWrongCodeIsRefusedAndNobodyIsSignedIn() throws Exception {
        String phone = "13800000202";
        askForCode(phone);
        String right = server.smsCode(phone);
        ((TextView) screen.findViewById(R.id.code_edit_text)).setText(right.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.login_button).performClick();

        // The refusal is shown as the WaitDialog's message, not as a toast.
        waitFor(() -> "验证码错误！".equals(String.valueOf(WaitDialog.getMessage())));
        assertEquals("验证码错误！", String.valueOf(WaitDialog.getMessage()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(token());
        // A failed attempt must not use up the code the server issued.
        assertEquals(right, server.smsCode(phone)); // the code stays usable
    }

    @Test
    public void aUserWithAPasswordIsOfferedPasswordLogin() throws Exception {
        String phone = "13800000203";
        // Creates the account and its session directly on the backend, then uses that token to
        // give the account a password.
        String token = SignIn.as(server, phone).get("access_token").getAsString();
        SignIn.call(server, "westudy-user/users/set-password", token, "{\"password\":\"study2026\",\"confirmPassword\":\"study2026\"}");
        // Wiping the stored session makes the screen rebuilt below start signed out; the screen
        // from setUp was built before the account existed.
        SharedPreUtil.getInstance().getPrefs().edit().clear().commit();
        screen = Robolectric.buildActivity(PhoneNumberLoginActivity2.class).setup().get();
        ((MyVipPrivacyCheckbox) screen.findViewById(R.id.agreement_check)).setChecked(true);

        ((TextView) screen.findViewById(R.id.phone_edit_text)).setText(phone);
        // With only the number typed, the tap runs the probe, which finds the password.
        screen.findViewById(R.id.login_button).performClick();
        TextView login = screen.findViewById(R.id.login_button);
        waitFor(() -> "密码登录".contentEquals(login.getText())); // the probe found a password
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_group).getVisibility());
        ((TextView) screen.findViewById(R.id.password_edit_text)).setText("study2026");
        login.performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This time the extra is false, because the account has a password.
        assertTrue(!next.getBooleanExtra("userPasswordNotSet", true));
        assertEquals(server.userIdOf(phone), SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1));
    }
}
