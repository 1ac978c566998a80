/*
 * A single Robolectric test that signs a user in through StudyJobSession, hosts the socket
 * service, starts MainActivity and reads the labels of its bottom navigation bar. It gets the
 * labels by walking the bar's view tree, and the test expects exactly the four tab names in order.
 * tearDown destroys any activity that is still alive before it stops the session.
 */
package com.sy.westudy;

import static org.junit.Assert.assertEquals;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Main tabs: MainActivity shows its four tabs to a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private StudyJobSession session;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        // a MainActivity left alive keeps its 消息 tab observing MessageManagerService in later tests
        if (controller != null) controller.pause().stop().destroy();
        session.stop();
    }

    @Test
    public void signedInUserSeesTheFourTabs() throws Exception {
        session.signIn("13800000061");
        // the app-wide socket service MainActivity binds to, hosted here as Android would
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.sy.westudy.live.service.GlobalSocketService socket = Robolectric.buildService(
                com.sy.westudy.live.service.GlobalSocketService.class).create().startCommand(0, 1).get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app,
                com.sy.westudy.live.service.GlobalSocketService.class), socket.onBind(null));
        MainActivity main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Runs pending main-looper work so the tabs are in place before their labels are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StringBuilder labels = new StringBuilder();
        collect(main.bottomNavigationBar, labels);
        // Every label is followed by a space, which is why the expected string ends with one.
        assertEquals("自习室 学习圈 消息 我的 ", labels.toString());
    }

    /**
     * Walks the tree depth-first, visiting a view before its children, and appends the text of
     * each TextView that has any, followed by a space; empty TextViews add nothing. For example, a
     * bar holding TextViews "A" and "" and "B" yields "A B ".
     */
    private static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.append(((android.widget.TextView) v).getText()).append(' ');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
