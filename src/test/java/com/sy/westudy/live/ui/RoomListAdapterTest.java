/*
 * Parses one JSON array of three rooms twice: as LiveListBean rows for the lobby's
 * RoomListAdapter, and inside a code/data envelope for SearchRoomAdapter. Each row is then bound,
 * and its texts and visibilities are read. Room 1 has two publisher avatars, room 2 is a private
 * room with a password, and room 3 has only a name and a publisher count. Binding room 3 onto a
 * holder that already showed another room shows which fields the adapter resets.
 */
package com.sy.westudy.live.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.SearchLiveBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lobby's and the search screen's room rows, from the JSON the backend sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomListAdapterTest {
    /**
     * Fields missing from room 3 keep the bean's defaults; for example, an absent roomPublisherMax
     * shows as 0 in "2/0".
     */
    private static final String ROOMS = "["
            + "{\"id\":1,\"roomName\":\"晨读\",\"ownerTargetName\":\"考研\",\"publisherNumber\":5,\"roomPublisherMax\":6,"
            + "\"audienceNumber\":9,\"publishers\":[{\"userAvatar\":\"a.png\"},{\"userAvatar\":\"b.png\"}]},"
            + "{\"id\":2,\"roomName\":\"夜读\",\"publisherNumber\":1,\"roomPublisherMax\":4,\"privateRoom\":1,\"isFriend\":1,\"isPwd\":1},"
            + "{\"id\":3,\"roomName\":\"自习\",\"publisherNumber\":2}]";

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int visibility(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id).getVisibility();
    }

    @Test
    public void lobbyRowsShowCountsGoalAndOneStatusLabel() {
        List<LiveListBean> rooms = new Gson().fromJson(ROOMS, new TypeToken<List<LiveListBean>>() { }.getType());
        RoomListAdapter adapter = new RoomListAdapter(context, rooms);
        // A one-element array lets the lambda write the clicked position; -1 means no click came.
        int[] clicked = {-1};
        adapter.setOnItemClickListener(position -> clicked[0] = position);
        FrameLayout parent = new FrameLayout(context);
        assertEquals(3, adapter.getItemCount());

        RoomListAdapter.RoomListViewHolder full = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(full, 0);
        assertEquals("晨读", text(full, R.id.room_name));
        assertEquals("目标:考研", text(full, R.id.goal_name));
        // The count is publisherNumber/roomPublisherMax (5/6); audienceNumber 9 is not shown here.
        assertEquals("5/6", text(full, R.id.audience_count));
        assertEquals("满员", text(full, R.id.room_status_text));
        assertEquals(View.GONE, visibility(full, R.id.room_type));
        // The nested icon list gets one item for each entry in publishers, here 2.
        assertEquals(2, ((RecyclerView) full.itemView.findViewById(R.id.icon_layout)).getAdapter().getItemCount());
        // a recycled row drops the goal of the room it showed before
        adapter.onBindViewHolder(full, 2);
        assertEquals("", text(full, R.id.goal_name));

        RoomListAdapter.RoomListViewHolder locked = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(locked, 1);
        // Room 2 has privateRoom, isFriend and isPwd set, and its label is the password text.
        assertEquals("密码", text(locked, R.id.room_status_text));

        // a recycled row drops the label of the room it showed before
        adapter.onBindViewHolder(locked, 2);
        assertEquals("2/0", text(locked, R.id.audience_count));
        assertEquals(View.GONE, visibility(locked, R.id.room_status_text));
        assertEquals(View.VISIBLE, visibility(locked, R.id.room_type));

        locked.itemView.performClick();
        // The listener receives the position of the holder's most recent bind, which is 2.
        assertEquals(2, clicked[0]);
    }

    @Test
    public void searchRowsHaveNoFullRoomLabel() {
        // Wraps the same rooms in the code/data envelope of a search response.
        SearchLiveBean result = new Gson().fromJson("{\"code\":0,\"data\":" + ROOMS + "}", SearchLiveBean.class);
        SearchRoomAdapter adapter = new SearchRoomAdapter(context, result.getData());
        FrameLayout parent = new FrameLayout(context);

        SearchRoomAdapter.RoomListViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("5/6", text(row, R.id.audience_count));
        // Unlike the lobby row, room 1 here shows no status label at 5/6.
        assertEquals(View.GONE, visibility(row, R.id.room_status_text));

        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row, R.id.goal_name));
        assertEquals("密码", text(row, R.id.room_status_text));
        // Room 2's search row hides room_type.
        assertEquals(View.GONE, visibility(row, R.id.room_type));
    }
}
