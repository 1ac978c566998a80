/*
 * Tests creating a focus timer from MainActivity's study page against a backend reached through
 * StudyJobSession. startMain signs a phone number in and hosts GlobalSocketService, so
 * MainActivity's bind succeeds under Robolectric. The first two tests open CreateTimeDialog from
 * the more menu's popup, name a timer and submit it. They then check the backend's list or the
 * LearnContentFragment list. The third shows the dialog directly and submits before its icon
 * request has answered. The controller field holds the running MainActivity so tearDown can take
 * it down before the session stops.
 */
package app.diary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.widgets.CreateTimeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Focus timer: 自习室's more menu → 创建专注计时 opens CreateTimeDialog with the backend's icons;
 * the user names the timer and saves it, and the backend lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * A new session is made for every test and stopped in tearDown.
     */
    private StudyJobSession session;
    /**
     * Set only by startMain; tearDown skips the activity teardown while it is still null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        // a MainActivity left alive keeps its 消息 tab observing MessageManagerService in later tests
        if (controller != null) controller.pause().stop().destroy();
        // Runs after the activity, if any, has been destroyed.
        session.stop();
    }

    @Test
    public void moreMenuCreatesAFocusTimer() throws Exception {
        MainActivity main = startMain("13800000151");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The condition is constantly false, so this call returns only when await gives up; its
        // result is ignored and it just lets pending work run.
        StudyJobSession.await(() -> false);

        main.findViewById(R.id.btnMore).performClick();
        // The more button shows a PopupWindow, not a view inside the activity, so the menu item is
        // reached through the latest popup Robolectric recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.createFocusRelative).performClick();
        // The dialog must be found by its tag and also have a view before its fields can be read.
        assertTrue(StudyJobSession.await(() -> dialog(main) != null && dialog(main).getView() != null));
        DialogFragment dialog = dialog(main);
        RecyclerView icons = dialog.getView().findViewById(R.id.icon_view);
        assertTrue(StudyJobSession.await(() -> icons.getAdapter().getItemCount() > 0));
        // Measuring and laying the list out by hand gives it room to create child views, which the
        // assertion below counts.
        icons.measure(1000, 1000);
        icons.layout(0, 0, 1000, 1000);   // binds the icon rows
        assertTrue(icons.getChildCount() > 0);

        ((EditText) dialog.getView().findViewById(R.id.content_edit)).setText("Physics");
        dialog.getView().findViewById(R.id.submit_btn).performClick();
        assertTrue(StudyJobSession.await(() -> {
            try {
                // Polls the backend's own list with the session token; the wait holds only when
                // there is exactly one entry and its content is Physics.
                JsonArray list = session.call("GET", "westudy-user/learn/content/list", session.token, null).getAsJsonArray("data");
                return list.size() == 1 && "Physics".equals(list.get(0).getAsJsonObject().get("content").getAsString());
            } catch (Exception e) {
                // Checked exceptions cannot leave the lambda, so they are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }));
        assertTrue(StudyJobSession.await(() -> dialog(main) == null)); // closed once the app has the answer
    }

    @Test
    public void savedTimerShowsInTheFocusTimerList() throws Exception {
        MainActivity main = startMain("13800000152");
        android.app.Application app = RuntimeEnvironment.getApplication();
        StudyJobSession.await(() -> false);
        // Picks the timer list out of studyFragment's child fragments; get() throws if none is
        // attached.
        LearnContentFragment timers = (LearnContentFragment) main.studyFragment.getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof LearnContentFragment).findFirst().get();

        main.findViewById(R.id.btnMore).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.createFocusRelative).performClick();
        assertTrue(StudyJobSession.await(() -> dialog(main) != null && dialog(main).getView() != null));
        RecyclerView icons = dialog(main).getView().findViewById(R.id.icon_view);
        assertTrue(StudyJobSession.await(() -> icons.getAdapter().getItemCount() > 0));
        ((EditText) dialog(main).getView().findViewById(R.id.content_edit)).setText("Physics");
        dialog(main).getView().findViewById(R.id.submit_btn).performClick();
        // Waits until the in-app list holds exactly one timer; the test never reloads it itself.
        assertTrue(StudyJobSession.await(() -> timers.contentList.size() == 1));
        assertEquals("Physics", timers.contentList.get(0).getContent());
    }

    @Test
    public void submittingBeforeTheIconsLoadSendsTheTimerWithoutAnIcon() throws Exception {
        MainActivity main = startMain("13800000153");
        // sent[0] records the content and sent[1] the data given to onSubmit; an array lets the
        // anonymous callback write them.
        String[] sent = new String[2];
        CreateTimeDialog dialog = new CreateTimeDialog();
        dialog.setCallback(new CreateTimeDialog.SubmitCallback() {
            @Override
            public void onSubmit(String content, int mode, int time, String data) {
                sent[0] = content;
                sent[1] = data;
            }

            // Left empty: this test checks only onSubmit.
            @Override
            public void onSubmitWithFlag(String content, int mode, int time, String data, boolean syncDynamic) {
            }
        });
        // showNow adds the dialog synchronously, so its view exists before the submit click.
        dialog.showNow(main.getSupportFragmentManager(), "CreateTimeDialog");

        // the icon request is still out: the main looper has not run since the dialog opened
        ((EditText) dialog.getView().findViewById(R.id.content_edit)).setText("Physics");
        dialog.getView().findViewById(R.id.submit_btn).performClick();
        assertEquals("Physics", sent[0]);
        // data stays null because no icon could be chosen before the icons arrived.
        assertNull(sent[1]);
    }

    /** Signs in and opens MainActivity, with the app-wide socket service it binds to hosted here as Android would. */
    private MainActivity startMain(String phone) throws Exception {
        session.signIn(phone);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is created and started with flags 0 and start id 1; its binder is then
        // registered so a bindService for this component receives it.
        com.sy.westudy.live.service.GlobalSocketService socket = Robolectric.buildService(
                com.sy.westudy.live.service.GlobalSocketService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                com.sy.westudy.live.service.GlobalSocketService.class), socket.onBind(null));
        // The controller is kept so tearDown can pause, stop and destroy this activity.
        return (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    private static DialogFragment dialog(MainActivity main) {
        // Returns null until a fragment with the tag CreateTimeDialog is in studyFragment's child
        // manager, and again once it is removed; the first test's last wait relies on that.
        return (DialogFragment) main.studyFragment.getChildFragmentManager().findFragmentByTag("CreateTimeDialog");
    }
}
