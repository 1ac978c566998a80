/*
 * Robolectric tests for the launcher page LoginSelectionPage: where it sends signed-in, minor-mode
 * and signed-out users, and how its terms dialogs behave. setUp starts a new BackendServer and
 * makes it the backend, resets the static ApiClient and SharedPreUtil, and sets show_terms to true
 * so the routing tests skip the terms dialog; the terms tests set it back to false. signIn logs in
 * over HTTP with OkHttp and writes the token and user id into preferences. launch builds the page
 * from a launcher intent and runs the looper, after which each test checks the next started
 * activity or taps buttons inside the dialogs.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import app.api2.ApiClient;
import app.api2.FeatureSwitch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.minor.home.MinorModeMainActivity;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/** Launch and routing: the launcher sends a signed-in user on to the main screen (minor mode: the minor one), else stays on login. */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectionPageTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        SharedPreUtil.instance = null; // static: the last test's preferences otherwise stay
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // Tests below show that false makes the page ask for the terms and that agreeing sets it
        // to true, so true here stands for terms already accepted.
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", true).commit();
    }

    @After
    public void tearDown() {
        // a MainActivity left alive keeps its 消息 tab observing MessageManagerService in later tests
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        ApiClient.instance = null;
        SharedPreUtil.instance = null; // the minor-mode test's preferences must not reach the next test class
    }

    /**
     * Asks the server for an SMS code, reads that code back with server.smsCode and posts it to
     * code-login. It then stores "bearer " plus access_token under token and userId under
     * pOCXx_uid. commit writes synchronously, so the values are in place before the page is
     * launched.
     */
    private void signIn(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // The reply is closed unread; only the server-side effect of issuing a code is needed.
        http.newCall(new Request.Builder().url(server.baseUrl() + "westudy-user/users/send/verify/code?phoneStr=" + phone).build())
                .execute().close();
        String body = "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}";
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(server.baseUrl() + "westudy-user/users/code-login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute()) {
            // The login result sits in the reply's data object.
            JsonObject login = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
            SharedPreUtil.getInstance().getPrefs().edit()
                    .putString("token", "bearer " + login.get("access_token").getAsString())
                    .putLong("pOCXx_uid", login.get("userId").getAsLong()).commit();
        }
    }

    /**
     * Starts the page the way the home screen would, with ACTION_MAIN and CATEGORY_LAUNCHER, then
     * runs the main looper so routing work that was posted has happened before the caller asserts.
     */
    private LoginSelectionPage launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginSelectionPage.class);
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void signedInUserGoesToTheMainScreenWithTheSplash() throws Exception {
        signIn("13800000101");
        LoginSelectionPage page = launch();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is started with show_ad set to true, and the page finishes itself.
        assertTrue(next.getBooleanExtra("show_ad", false));
        assertTrue(page.isFinishing());

        // The main screen loads the profile; a new user (age 0) is sent on to the profile wizard.
        // bindService hands over the socket service's binder, as Android would.
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GlobalSocketService.class), socket.onBind(null));
        // Builds MainActivity from the very intent the login page started.
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class, next).setup()).get();
        Intent wizard = null;
        // Polls for up to 10 s. Each round advances 200 ms of looper time and sleeps 20 ms of real
        // time so background replies can land, then drains the started intents looking for the
        // wizard.
        long end = System.currentTimeMillis() + 10_000;
        while (wizard == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            wizard = shadowOf(main).getNextStartedActivity();
            // Other activities may be started first; any intent that is not the wizard is skipped.
            while (wizard != null && !wizard.getComponent().getClassName().endsWith("UserRegistrationInfoActivity"))
                wizard = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(UserRegistrationInfoActivity.class.getName(), wizard.getComponent().getClassName());
    }

    @Test
    public void minorModeGoesToTheMinorMainScreen() throws Exception {
        signIn("13800000102");
        FeatureSwitch.setMinorsModeEnabled(true);
        LoginSelectionPage page = launch();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MinorModeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedOutUserStaysOnLoginAndCanChoosePhoneLogin() {
        LoginSelectionPage page = launch();
        assertFalse(page.isFinishing());
        // A signed-out user is not sent anywhere.
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.btn_phone_login).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theTermsTickBoxShowsAndATapTicksIt() {
        com.sy.westudy.widgets.MyVipPrivacyCheckbox box = launch().findViewById(R.id.privacy_checkbox);
        // A non-zero size shows the tick box was laid out on screen.
        assertTrue(box.checkboxContainer.getWidth() > 0 && box.checkboxContainer.getHeight() > 0);
        box.checkboxContainer.performClick();
        assertTrue(box.getChecked());
    }

    /**
     * Advances 600 ms of looper time past the click debounce, finds the DialogFragment by its tag
     * and returns the view with the given id from its dialog; requireDialog throws if no dialog is
     * showing.
     */
    private android.view.View termsButton(LoginSelectionPage page, String tag, int id) {
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS); // past the click debounce
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.requireDialog().findViewById(id);
    }

    @Test
    public void firstLaunchAsksForTheTermsAndDecliningTwiceCloses() {
        // With show_terms false the page opens UserTermsDialog on launch.
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", false).commit();
        LoginSelectionPage page = launch();
        termsButton(page, "UserTermsDialog", R.id.btn_no_agree).performClick();
        // Declining in the first dialog opens UserTermsDenyDialog; declining there as well
        // finishes the page and leaves show_terms false.
        termsButton(page, "UserTermsDenyDialog", R.id.user_terms_disagree).performClick();
        assertTrue(page.isFinishing());
        assertFalse(SharedPreUtil.getInstance().getPrefs().getBoolean("show_terms", false));
    }

    @Test
    public void agreeingInTheSecondTermsDialogIsKept() {
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", false).commit();
        LoginSelectionPage page = launch();
        termsButton(page, "UserTermsDialog", R.id.btn_no_agree).performClick();
        // Agreeing in the second dialog stores show_terms as true.
        termsButton(page, "UserTermsDenyDialog", R.id.user_terms_agree).performClick();
        assertTrue(SharedPreUtil.getInstance().getPrefs().getBoolean("show_terms", false));
    }

    @Test
    public void acceptedTermsAreNotAskedAgain() {
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", false).commit();
        termsButton(launch(), "UserTermsDialog", R.id.btn_agree).performClick();
        assertTrue(SharedPreUtil.getInstance().getPrefs().getBoolean("show_terms", false));
        // A second launch, now with show_terms true, must not show the terms dialog.
        LoginSelectionPage again = launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UserTermsDialog"));
    }
}
