/*
 * Binds two feedback rows, parsed from JSON, into one view holder in turn. The second bind must
 * undo everything the first set: labels, thumbnails and the remark block.
 */
package adapters;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import com.sy.westudy.user.bean.UserFeedbackBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Feedback: the list of my feedback shows type and status labels from the numeric codes,
 * at most four thumbnails, and the adoption remark only when there is one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackListAdapterTest {

    @Test
    public void rowShowsLabelsFourThumbnailsAndTheRemark() {
        Application app = RuntimeEnvironment.getApplication();
        // An AppCompat theme is needed before the row layout's AppCompat views can inflate.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Gson gson = new Gson();
        List<UserFeedbackBean> list = new ArrayList<>();
        // Six image links are given so the cap of four thumbnails is tested. Only the child view
        // count is checked, so the files need not exist.
        list.add(gson.fromJson("{\"type\":2,\"status\":1,\"content\":\"闪退\",\"adoptRemark\":\"已修复\","
                + "\"images\":[\"file:///none/1.jpg\",\"file:///none/2.jpg\",\"file:///none/3.jpg\","
                + "\"file:///none/4.jpg\",\"file:///none/5.jpg\",\"file:///none/6.jpg\"]}", UserFeedbackBean.class));
        // Type 7 with no status, images or remark, to test the fallbacks asserted after the
        // rebind.
        list.add(gson.fromJson("{\"type\":7,\"content\":\"建议\"}", UserFeedbackBean.class));
        FeedbackListAdapter adapter = new FeedbackListAdapter(app, list);
        FrameLayout parent = new FrameLayout(app);

        FeedbackListAdapter.FeedbackViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("问题反馈", first.typeView.getText().toString());
        // Compared against getStatusLabel rather than a literal, so the test follows that mapping
        // for code 1.
        assertEquals(FeedbackListAdapter.getStatusLabel(1), first.statusView.getText().toString());
        assertEquals(4, first.imagesLayout.getChildCount());
        assertEquals(View.VISIBLE, first.remarkLayout.getVisibility());
        assertEquals("已修复", first.remarkView.getText().toString());

        // the same holder recycled for a row without images, remark or known type
        adapter.onBindViewHolder(first, 1);
        assertEquals("其他", first.typeView.getText().toString());
        assertEquals("待处理", first.statusView.getText().toString());
        // Count and visibility are both checked, because a reused holder could hide stale
        // thumbnails without removing them.
        assertEquals(0, first.imagesLayout.getChildCount());
        assertEquals(View.GONE, first.imagesLayout.getVisibility());
        assertEquals(View.GONE, first.remarkLayout.getVisibility());
    }
}
