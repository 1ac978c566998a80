/*
 * Binds rows of DakaRankAdapter one at a time and checks the styling it picks by rank. Four users
 * are built from JSON with memberOrder 1 to 4 and studyDays of 10 minus the order, so the first
 * row should read "9". Positions 0 and 2 show the medal, each with its own fixed colour, and
 * position 3 hides it and falls back to R.color.ws_green_main.
 */
package app.group.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.sy.westudy.R;
import com.sy.westudy.group.bean.DakaUserSortBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-in ranking: the first three get a medal and their own colour, the rest none. */
@RunWith(RobolectricTestRunner.class)
public class DakaRankAdapterTest {

    private DakaRankAdapter.RankViewHolder bind(DakaRankAdapter adapter, int position) {
        // A throwaway FrameLayout from the adapter's own context is the parent onCreateViewHolder
        // inflates against. The holder is then filled from users at the given position.
        FrameLayout parent = new FrameLayout(adapter.context);
        DakaRankAdapter.RankViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void topThreeShowAMedalAndTheRestDoNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DakaUserSortBean> users = new ArrayList<>();
        for (int order = 1; order <= 4; order++) {
            // Order 1 gives nickname u1 and studyDays 9; order 4 gives u4 and 6.
            users.add(new Gson().fromJson("{\"memberOrder\":" + order + ",\"groupNickName\":\"u" + order
                    + "\",\"studyDays\":" + (10 - order) + "}", DakaUserSortBean.class));
        }
        DakaRankAdapter adapter = new DakaRankAdapter(users, activity);

        DakaRankAdapter.RankViewHolder first = bind(adapter, 0);
        assertEquals(View.VISIBLE, first.medalImage.getVisibility());
        assertEquals(Color.parseColor("#FED200"), first.studyDaysText.getCurrentTextColor());
        // The first user's order text reads "1.", which matches both memberOrder 1 and position 0.
        assertEquals("1.", first.orderText.getText().toString());
        assertEquals("9", first.studyDaysText.getText().toString());

        DakaRankAdapter.RankViewHolder third = bind(adapter, 2);
        assertEquals(View.VISIBLE, third.medalImage.getVisibility());
        assertEquals(Color.parseColor("#EBB18E"), third.studyDaysText.getCurrentTextColor());

        // Position 3 is the first row past the top three, so it gets no medal and the theme's
        // green.
        DakaRankAdapter.RankViewHolder fourth = bind(adapter, 3);
        assertEquals(View.GONE, fourth.medalImage.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.ws_green_main), fourth.studyDaysText.getCurrentTextColor());
        assertEquals("u4", fourth.nicknameText.getText().toString());
    }
}
