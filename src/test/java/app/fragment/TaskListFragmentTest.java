/*
 * Drives TaskListFragment inside a bare FragmentActivity and checks what each row shows and what a
 * tap posts on EventBus. Tasks are built from JSON with Gson and put into the fragment's tasks
 * list before it is attached. Rows are made by calling the adapter's onCreateViewHolder and
 * onBindViewHolder directly, without a RecyclerView layout pass. The test instance registers
 * itself on EventBus.getDefault(), so each MessageEvent lands in posted, and tearDown unregisters
 * it so no later test's events reach this subscriber.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.DailyTaskVOList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Points tasks: the points page's task list shows each daily task, marks finished ones, and routes a
 * tap on an open task to the screen that completes it (through EventBus events the main screen
 * listens for).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskListFragmentTest {
    /**
     * Holds getFromScreen() of every MessageEvent received while registered, in arrival order. One
     * tap on an open task is expected to leave exactly [25] here.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted.add(event.getFromScreen());
    }

    @After
    public void tearDown() {
        // Guarded because emptyListShowsTheHintInsteadOfTheList never registers the instance.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    private static DailyTaskVOList task(int id, int status) {
        // Gson fills the bean from JSON rather than through setters. Status 0 is the open task and
        // 1 the finished one in these tests, and score "10" is the number the row text 完成后获得 10 积分
        // repeats.
        return new Gson().fromJson("{\"taskId\":" + id + ",\"status\":" + status
                + ",\"content\":\"task " + id + "\",\"score\":\"10\",\"icon\":\"\"}", DailyTaskVOList.class);
    }

    private static TaskListFragment showTasks(DailyTaskVOList... tasks) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set before the fragment is added, so the fragment's layout inflates
        // with the app's styles.
        activity.setTheme(R.style.AppTheme);
        FrameLayout host = new FrameLayout(activity);
        // The container needs an id for the transaction to place the fragment in it. Any id works
        // as long as the add call below uses the same one.
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        TaskListFragment fragment = new TaskListFragment();
        // The tasks go in before commitNow, so they are already there when the fragment first
        // builds its view. commitNow attaches synchronously, so getBinding() is usable as soon as
        // this method returns.
        for (DailyTaskVOList t : tasks) fragment.tasks.add(t);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    private static TaskListFragment.TaskAdapter.TaskViewHolder row(TaskListFragment fragment, int position) {
        TaskListFragment.TaskAdapter adapter = fragment.getAdapter();
        // swipeList is passed as the parent so the row inflates with its layout params. Binding a
        // position then reads that entry from fragment.tasks.
        TaskListFragment.TaskAdapter.TaskViewHolder holder =
                adapter.onCreateViewHolder(fragment.getBinding().swipeList, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void openTaskRoutesItsTapAndFinishedTaskDoesNothing() {
        EventBus.getDefault().register(this);
        TaskListFragment fragment = showTasks(task(161, 0), task(164, 1));

        TaskListFragment.TaskAdapter.TaskViewHolder open = row(fragment, 0);
        assertEquals("去完成", open.getTaskStatus().getText().toString());
        assertEquals("完成后获得 10 积分", open.getTaskScore().getText().toString());
        // A tap on the open task (id 161, status 0) is expected to post exactly one event, with
        // from-screen value 25.
        open.getTaskStatus().performClick();
        assertEquals(List.of(25), posted);

        TaskListFragment.TaskAdapter.TaskViewHolder done = row(fragment, 1);
        assertEquals("已完成", done.getTaskStatus().getText().toString());
        // The finished row has no click listener at all, so posted still holds only the earlier
        // event.
        assertFalse(done.getTaskStatus().hasOnClickListeners());
        assertEquals(List.of(25), posted);
    }

    @Test
    public void recycledRowOfAFinishedTaskDoesNothing() {
        EventBus.getDefault().register(this);
        TaskListFragment fragment = showTasks(task(161, 0), task(164, 1));
        TaskListFragment.TaskAdapter.TaskViewHolder holder = row(fragment, 0);
        fragment.getAdapter().onBindViewHolder(holder, 1);   // the same row, reused for the finished task
        // The listener set while binding position 0 must not survive the rebind to the finished
        // task; if it did, this tap would post an event.
        holder.getTaskStatus().performClick();
        assertTrue(posted.isEmpty());
    }

    @Test
    public void emptyListShowsTheHintInsteadOfTheList() {
        TaskListFragment fragment = showTasks();
        // With no tasks, titleText (the hint) is VISIBLE and swipeList is GONE.
        assertTrue(fragment.getBinding().titleText.getVisibility() == android.view.View.VISIBLE);
        assertTrue(fragment.getBinding().swipeList.getVisibility() == android.view.View.GONE);
    }
}
