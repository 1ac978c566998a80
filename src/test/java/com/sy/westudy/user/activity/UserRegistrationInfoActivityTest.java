/*
 * Runs the first-login wizard in UserRegistrationInfoActivity against a stub server. setUp signs
 * in, initialises DialogX, builds the activity and moves past the invite-code page, so every test
 * starts on page 1, the profile page. next() clicks the wizard's fab and then pumps the main
 * looper in 100 ms steps, with short real sleeps, so both the backend reply and the one-second
 * spinner can finish. Results are checked on the pager position, the page's error text and the
 * user fetched from the backend with the sign-in token.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.api2.ApiClient;
import app.fragment.RegisterProfileFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.sy.westudy.R;
import com.sy.westudy.activities.SignIn;

import java.util.concurrent.TimeUnit;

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

/** First-login profile wizard: past the optional invite code, the nickname and birthday page saves them on the backend and moves on. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistrationInfoActivityTest {
    private BackendServer server;
    private String token;
    private ActivityController<UserRegistrationInfoActivity> controller;
    private UserRegistrationInfoActivity wizard;
    private ViewPager2 pager;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        // The access_token from the sign-in response is kept for the direct backend reads in me().
        token = SignIn.as(server, "13800000401").get("access_token").getAsString();
        DialogX.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(UserRegistrationInfoActivity.class).setup();
        wizard = controller.get();
        pager = wizard.findViewById(R.id.viewPager);
        next(); // the invite code may stay empty
        assertEquals(1, pager.getCurrentItem());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /** Taps the next button and lets the page's request and the one-second spinner run. */
    private void next() throws InterruptedException {
        wizard.getNextFab().performClick();
        // Thirty rounds of 100 ms give 3 s of looper time, enough for the one-second spinner; the
        // 20 ms sleeps give the real network thread about 0.6 s to post its reply.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private View profilePage() {
        for (Fragment f : wizard.getSupportFragmentManager().getFragments())
            if (f instanceof RegisterProfileFragment) return f.requireView();
        throw new AssertionError("no profile page");
    }

    private JsonObject me() throws Exception {
        return SignIn.call(server, "westudy-user/users/homepage/self", token, null).getAsJsonObject("data");
    }

    @Test
    public void nicknameAndBirthdayAreSavedOnTheBackend() throws Exception {
        View page = profilePage();
        ((TextView) page.findViewById(2131362428)).setText("晨读 同学");
        page.findViewById(2131362420).requestFocus(); // opens the birthday picker
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The picker is a child of the page fragment, so each fragment's child manager is
        // searched; if several match, the last one found is kept.
        MaterialDatePicker<?> picker = null;
        for (Fragment f : wizard.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) c;
        assertNotNull(picker);
        // Confirming without choosing a date keeps the picker's preset date, which the backend
        // must then hold as 1999-01-01.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        next();

        // The pager only reaches page 2 after the save succeeds.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("晨读同学", me().get("name").getAsString());
        assertEquals("1999-01-01", me().get("birthday").getAsString());
    }

    @Test
    public void withoutANicknameThePageStays() throws Exception {
        String before = me().get("name").getAsString();
        ((TextView) profilePage().findViewById(2131362428)).setText(" "); // the page shows the current name: cleared
        next();

        assertEquals(1, pager.getCurrentItem());
        assertEquals("请输入昵称", String.valueOf(((TextInputLayout) profilePage().findViewById(2131362429)).getError()));
        // The backend name is unchanged, so a blank nickname sends nothing.
        assertEquals(before, me().get("name").getAsString());
    }

    @Test
    public void afterARestoreTheShownPageIsTheOneChecked() throws Exception {
        // the app was stopped in the background and its state is restored into a new activity
        Bundle state = new Bundle();
        // Saving state before pause, stop and destroy fills the bundle as Android would when the
        // app is killed in the background; setup(state) rebuilds the activity from it.
        controller.saveInstanceState(state).pause().stop().destroy();
        wizard = Robolectric.buildActivity(UserRegistrationInfoActivity.class).setup(state).get();
        pager = wizard.findViewById(R.id.viewPager);
        ((TextView) profilePage().findViewById(2131362428)).setText(" ");
        next();

        // A blank nickname on the restored page must keep the pager on page 1 and show the error
        // on the page that is actually displayed.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("请输入昵称", String.valueOf(((TextInputLayout) profilePage().findViewById(2131362429)).getError()));
    }
}
