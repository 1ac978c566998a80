/*
 * Checks that position 0 builds a header holder and the other rows build target rows. Tapping
 * targets must keep a single selection in selectedPositions and call the listener once per new
 * choice.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sy.westudy.user.bean.TargetBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Learning target: the target list of AddNewTargetActivity shows group headers and targets;
 * a tap selects one target at a time and reports it once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetListAdapterTest {

    @Test
    public void tapSelectsOneTargetAndReportsItOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // An AppCompat theme is needed before the row layout's AppCompat views can inflate.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<TargetBean> targets = Arrays.asList(new TargetBean("考研", true), new TargetBean("数学", false),
                new TargetBean("英语", false));
        TargetListAdapter adapter = new TargetListAdapter(targets, app);
        List<Integer> reported = new ArrayList<>();
        // The listener only collects reported positions, so repeat reports would show up as
        // duplicates.
        adapter.setListener(reported::add);
        FrameLayout parent = new FrameLayout(app);

        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertTrue(header instanceof TargetListAdapter.HeaderViewHolder);
        // The expected title keeps a trailing space after the group name.
        assertEquals("考研 ", ((TargetListAdapter.HeaderViewHolder) header).titleView.getText().toString());

        RecyclerView.ViewHolder math = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(math, 1);
        math.itemView.performClick();
        assertEquals(Arrays.asList(1), reported);
        // selectedPositions is keyed by adapter position, here 1 for the first target.
        assertTrue(adapter.selectedPositions.get(1));

        // the row already selected: no second report
        math.itemView.performClick();
        assertEquals(Arrays.asList(1), reported);

        RecyclerView.ViewHolder english = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(english, 2);
        // Choosing the second target clears the first, so one row is selected at a time and the
        // report list grows to [1, 2].
        english.itemView.performClick();
        assertEquals(Arrays.asList(1, 2), reported);
        assertFalse(adapter.selectedPositions.get(1));
        assertTrue(adapter.selectedPositions.get(2));
    }
}
