/*
 * Tests the focus timer screens against a backend reached through StudyJobSession. Each test signs
 * in a phone number and saves study content with a POST. It then drives LearnContentFragment,
 * LearnTimeDetailKotlinActivity or ChooseLearnTimeBgDialog. Finally it polls a field or the
 * backend until the expected state appears. The detail screen is opened from an intent carrying
 * contentId, mode, learnContent and quickStart, as openBackgroundSheet builds it. learnInfo reads
 * the backend's study info, whose learnStatus is waited on until it reads 2.
 */
package app.diary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog;

import app.api2.PermissionUtil;
import app.learntime.click.LearnTimeDetailViewModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Focus timer (first half): LearnContentFragment lists the user's study content from the backend; tapping
 * it opens LearnTimeDetailKotlinActivity, which starts the timer for that content on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnContentFragmentTest {
    /**
     * A new session is made for every test and stopped in tearDown.
     */
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void tappedContentStartsTheTimer() throws Exception {
        session.signIn("13800000141");
        // The content is saved before the fragment exists, so the fragment's first load already
        // finds it.
        session.call("POST", "westudy-user/learn/content/save", session.token, "{\"content\":\"English words\",\"model\":1}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LearnContentFragment fragment = new LearnContentFragment();
        // commitNow attaches the fragment synchronously, so contentList and recyclerView are set
        // when the wait starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until the fragment has loaded exactly the one saved content.
        assertTrue(StudyJobSession.await(() -> fragment.contentList.size() == 1));
        // Measuring and laying the list out by hand makes it create its rows, so getChildAt(0) is
        // not null.
        fragment.recyclerView.measure(1000, 2000);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        fragment.recyclerView.getChildAt(0).findViewById(2131362628).performClick();   // the row's start button
        // The intent may be recorded on the activity or on the application, depending on which
        // context started it, so both shadows are checked.
        assertTrue(StudyJobSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null || shadowOf(activity.getApplication()).peekNextStartedActivity() != null));
        // Takes the intent from whichever shadow holds it; getNextStartedActivity also removes it
        // from that queue.
        Intent intent = shadowOf(activity).peekNextStartedActivity() != null ? shadowOf(activity).getNextStartedActivity() : shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LearnTimeDetailKotlinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("English words", intent.getStringExtra("learnContent"));

        // The detail screen is built from the recorded intent, so it gets the learnContent extra
        // the row set.
        LearnTimeDetailKotlinActivity detail = Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, intent).setup().get();
        // Polls the backend until its learnStatus reads 2; checked exceptions are rethrown
        // unchecked because the lambda cannot throw them.
        assertTrue(StudyJobSession.await(() -> {
            try {
                return learnInfo().get("learnStatus").getAsInt() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // The backend names the running study after the tapped content, and the screen stays open.
        assertEquals("English words", learnInfo().get("learnName").getAsString());
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void aRunningTimerSurvivesARotation() throws Exception {
        session.signIn("13800000142");
        // The id comes from data.id of the save response and goes to the detail screen as
        // contentId.
        int contentId = session.call("POST", "westudy-user/learn/content/save", session.token, "{\"content\":\"Maths\",\"model\":1}")
                .getAsJsonObject("data").get("id").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnTimeDetailKotlinActivity.class)
                .putExtra("contentId", contentId).putExtra("mode", 1).putExtra("learnContent", "Maths").putExtra("quickStart", true);
        ActivityController<LearnTimeDetailKotlinActivity> detail = Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, intent).setup();
        // The ViewModel comes from the activity's own provider, so it is the instance the screen
        // uses, and it is kept across recreate.
        LearnTimeDetailViewModel timer = new ViewModelProvider(detail.get()).get(LearnTimeDetailViewModel.class);
        // Integer.valueOf(2).equals avoids unboxing while the LiveData has no value yet.
        assertTrue(StudyJobSession.await(() -> Integer.valueOf(2).equals(timer.getStatusLive().getValue())));

        detail.recreate();   // the screen turned while timing
        // Read straight after recreate without waiting: the status must still be 2 from the kept
        // ViewModel.
        assertEquals(Integer.valueOf(2), timer.getStatusLive().getValue());
    }

    @Test
    public void anUploadedPictureBecomesTheTimersBackground() throws Exception {
        ChooseLearnTimeBgDialog choose = openBackgroundSheet("13800000143", "History");
        assertTrue(StudyJobSession.await(() -> choose.bgList.size() == 2));   // the backend's two backgrounds

        // The permission named by PermissionUtil is granted first, so checkStoragePermission does
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.readPermission());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the picker takes taps 600 ms apart on the device clock
        choose.checkStoragePermission();   // the add-picture cell opens the picker
        // The picked file holds three bytes; only its path is set on the LocalMedia below.
        File picture = File.createTempFile("background", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(picture.getAbsolutePath());
        // The picker's result listener is called directly with the one picked item, as the picker
        // does on confirm.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Collections.singletonList(picked)));

        // The upload adds a third background after the backend's two.
        assertTrue(StudyJobSession.await(() -> choose.bgList.size() == 3));
        String url = choose.bgList.get(2).getBackgroundUrl();
        // The new background at index 2 is marked selected in the adapter.
        assertTrue(choose.bgAdapter.selectedPositions.get(2));
        // Polls until the backend reports the same URL as the content's backgroundUrl, so the
        // choice was saved, not only shown.
        assertTrue(StudyJobSession.await(() -> {
            try {
                return url.equals(session.call("GET", "westudy-user/learn/content/list", session.token, null)
                        .getAsJsonArray("data").get(0).getAsJsonObject().get("backgroundUrl").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    public void savingTheBackgroundBeforeTheListLoadsJustClosesTheSheet() throws Exception {
        ChooseLearnTimeBgDialog choose = openBackgroundSheet("13800000144", "Art");
        // The manager is taken before saving, while the sheet is still attached to it.
        FragmentManager fm = choose.getParentFragmentManager();

        // the list request is still out: the main looper has not run since the sheet opened
        choose.getView().findViewById(R.id.tv_save).performClick();
        // Runs the dismissal transaction now, so the lookup below sees its result.
        fm.executePendingTransactions();
        // No fragment under the tag means the sheet closed although its list had not loaded.
        assertNull(fm.findFragmentByTag("ChooseLearnTimeBgDialog"));
    }

    /** Signs in, opens the timer of a new study content and its background sheet (btn_choose_bg). */
    private ChooseLearnTimeBgDialog openBackgroundSheet(String phone, String content) throws Exception {
        session.signIn(phone);
        int contentId = session.call("POST", "westudy-user/learn/content/save", session.token, "{\"content\":\"" + content + "\",\"model\":1}")
                .getAsJsonObject("data").get("id").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LearnTimeDetailKotlinActivity.class)
                .putExtra("contentId", contentId).putExtra("mode", 1).putExtra("learnContent", content).putExtra("quickStart", true);
        LearnTimeDetailKotlinActivity detail = Robolectric.buildActivity(LearnTimeDetailKotlinActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_choose_bg).performClick();
        // The click adds the sheet through a transaction; executing it now makes the tag lookup
        // find it.
        detail.getSupportFragmentManager().executePendingTransactions();
        return (ChooseLearnTimeBgDialog) detail.getSupportFragmentManager().findFragmentByTag("ChooseLearnTimeBgDialog");
    }

    private JsonObject learnInfo() throws Exception {
        // Returns the data object of the study info response for the signed-in user.
        return session.call("GET", "westudy-user/study/learnInfo", session.token, null).getAsJsonObject("data");
    }
}
