/*
 * Binds HotTagAdapter rows directly, without a RecyclerView, and checks header and chip views, the
 * clearing of history and single selection. The shared list holds a history header, one history
 * chip, a hot header, one hot chip and a trailing history chip, so each test can tell the leading
 * history run from a later history row. bind asks the adapter for the view type of a position and
 * builds a new holder on every call.
 */
package diary.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.diary.bean.TopicRecommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Choosing a diary topic (ChooseDiaryTopicActivity's list): history topics under their own
 * header with one "clear" icon, hot topics below; a tap selects exactly one topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotTagAdapterTest {

    /**
     * Header rows have an empty topic and 1 as the last argument; chip rows have 0. The ArrayList
     * wrapper keeps the list removable, which removeHistoryTopics needs, since Arrays.asList alone
     * is fixed-size.
     */
    private static List<TopicRecommand> topics() {
        return new ArrayList<>(Arrays.asList(
                new TopicRecommand(false, "", "历史话题", 1),
                new TopicRecommand(false, "考研", "历史话题", 0),
                new TopicRecommand(false, "", "热门话题", 1),
                new TopicRecommand(false, "早起", "热门话题", 0),
                new TopicRecommand(false, "晚安", "历史话题", 0)));
    }

    /**
     * The FrameLayout only gives onCreateViewHolder a parent and the adapter's context.
     */
    private static RecyclerView.ViewHolder bind(HotTagAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(adapter.context);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static HotTagAdapter adapter(List<TopicRecommand> topics) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new HotTagAdapter(topics, activity);
    }

    @Test
    public void onlyTheHistoryHeaderOffersToClearAndHistoryChipsHaveNoDeleteIcon() {
        HotTagAdapter adapter = adapter(topics());
        // Positions 0 and 2 are headers and 1 and 3 are chips, so the casts match the view types;
        // only the history header shows deleteView, and among the chips only the hot one does.
        assertEquals(View.VISIBLE, ((HotTagAdapter.HeaderHolder) bind(adapter, 0)).deleteView.getVisibility());
        assertEquals(View.GONE, ((HotTagAdapter.HeaderHolder) bind(adapter, 2)).deleteView.getVisibility());
        assertEquals(View.GONE, ((HotTagAdapter.TopicHolder) bind(adapter, 1)).deleteView.getVisibility());
        assertEquals(View.VISIBLE, ((HotTagAdapter.TopicHolder) bind(adapter, 3)).deleteView.getVisibility());
    }

    @Test
    public void clearingHistoryDropsOnlyTheLeadingHistoryRows() {
        List<TopicRecommand> topics = topics();
        HotTagAdapter adapter = adapter(topics);
        adapter.removeHistoryTopics();
        // Five rows minus the history header and 考研 leave three: the hot header, 早起 and 晚安.
        assertEquals(3, topics.size());
        assertEquals("热门话题", topics.get(0).getHeader());
        // a history row after other rows is not part of the leading run and stays
        assertEquals("晚安", topics.get(2).getTopic());
    }

    @Test
    public void tappingATopicSelectsItAloneAndTellsTheScreen() {
        HotTagAdapter adapter = adapter(topics());
        List<Integer> told = new ArrayList<>();
        adapter.setSelectListener(told::add);
        // Each tap goes through a fresh holder, and the adapter must still map it back to position
        // 1 or 3 for the listener.
        bind(adapter, 1).itemView.performClick();
        bind(adapter, 3).itemView.performClick();
        assertEquals(Arrays.asList(1, 3), told);
        // Selecting 3 cleared 1, so at most one position is selected.
        assertTrue(adapter.selectedPositions.get(3));
        assertFalse(adapter.selectedPositions.get(1));
    }
}
