/*
 * Binds the first and last of three runs in one day. It checks the time texts, the connector lines
 * at the ends of the timeline, and that detail and delete taps report the bound position.
 */
package adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy.westudy.user.bean.LearnLifeBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Study records: MyLearnLifeActivity's day timeline shows each run's time range and
 * minutes, hides the connector above the first and below the last row, and hands detail and
 * delete taps on with the row's position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearnLifeAdapterTest {

    @Test
    public void timelineRowsAndTheirTaps() {
        Application app = RuntimeEnvironment.getApplication();
        // An AppCompat theme is needed before the row layout's AppCompat views can inflate.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The first run ends at 08:45:30 but is expected to show as 08:45, so seconds are dropped
        // rather than rounded.
        List<LearnLifeBean> runs = new Gson().fromJson("["
                + "{\"id\":1,\"learnName\":\"高数\",\"startTime\":\"2026-12-14 08:00:00\",\"endTime\":\"2026-12-14 08:45:30\",\"studyMinutes\":45},"
                + "{\"id\":2,\"learnName\":\"英语\",\"startTime\":\"2026-12-14 09:10:00\",\"endTime\":\"2026-12-14 09:40:00\",\"studyMinutes\":30},"
                + "{\"id\":3,\"learnName\":\"政治\",\"startTime\":\"2026-12-14 20:00:00\",\"endTime\":\"2026-12-14 21:00:00\",\"studyMinutes\":60}]",
                new TypeToken<List<LearnLifeBean>>() {}.getType());
        LearnLifeAdapter adapter = new LearnLifeAdapter(app, runs);
        // Records taps in order, so the final assertion also checks that detail fired before
        // delete.
        List<String> taps = new ArrayList<>();
        adapter.setOnItemClickListener(new LearnLifeAdapter.LearnLifeListener() {
            @Override
            public void onItemDetail(int position) {
                taps.add("detail " + position);
            }

            @Override
            public void onItemDelete(int position) {
                taps.add("delete " + position);
            }
        });
        FrameLayout parent = new FrameLayout(app);

        LearnLifeAdapter.LearnLifeViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("08:00 - 08:45", first.timeRangeView.getText().toString());
        assertEquals("08:45", first.endTimeView.getText().toString());
        assertEquals("45分钟", first.studyMinutesView.getText().toString());
        // The first row hides the connector above and keeps the one below; the last row does the
        // reverse. The middle row is never bound here.
        assertEquals(View.INVISIBLE, first.topLineView.getVisibility());
        assertEquals(View.VISIBLE, first.bottomLineView.getVisibility());

        // A separate holder for the last row, so no visibility state from the first bind can carry
        // over.
        LearnLifeAdapter.LearnLifeViewHolder last = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(last, 2);
        assertEquals(View.VISIBLE, last.topLineView.getVisibility());
        assertEquals(View.INVISIBLE, last.bottomLineView.getVisibility());

        // Both taps must report 2, the position given to onBindViewHolder, not an item id.
        last.detailRowView.performClick();
        last.deleteView.performClick();
        assertEquals(List.of("detail 2", "delete 2"), taps);
    }
}
