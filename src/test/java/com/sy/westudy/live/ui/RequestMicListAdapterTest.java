/*
 * Binds RequestMicListAdapter rows one at a time against three requests. It records the agree
 * callback's argument, which is a user id, and the refuse callback's argument, which is a list of
 * request ids. Each click removes row 0, so the same holder is bound again at position 0 to show
 * the next request. The third request has publisherState 0: its agree button is hidden, and
 * cancelling it removes the row without calling the refuse callback.
 */
package com.sy.westudy.live.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.RequestMic;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner's list of mic requests: agree reports the user, refuse reports the request, others only leave the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestMicListAdapterTest {

    @Test
    public void agreeRefuseAndDropRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Request ids 11 to 13 differ from user ids 101 to 103, so the assertions can tell which
        // kind of id each callback received.
        List<RequestMic> requests = new Gson().fromJson("["
                + "{\"id\":11,\"userId\":101,\"userName\":\"甲\",\"publisherState\":1},"
                + "{\"id\":12,\"userId\":102,\"userName\":\"乙\",\"publisherState\":1},"
                + "{\"id\":13,\"userId\":103,\"userName\":\"丙\",\"publisherState\":0}]",
                new TypeToken<ArrayList<RequestMic>>() { }.getType());
        List<Long> agreed = new ArrayList<>();
        List<List<Integer>> refused = new ArrayList<>();
        RequestMicListDialogNewUIKt.RequestMicListAdapter adapter = new RequestMicListDialogNewUIKt.RequestMicListAdapter(
                activity, CustomDialog.build(), requests,
                userId -> { agreed.add(userId); return Unit.INSTANCE; },
                ids -> { refused.add(ids); return Unit.INSTANCE; });
        FrameLayout parent = new FrameLayout(activity);

        RequestMicListDialogNewUIKt.RequestMicListAdapter.RequestMicListViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("甲", ((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
        row.itemView.findViewById(R.id.applyAgree).performClick();
        // Agree passes userId 101, not request id 11, and removes the row, so 3 rows drop to 2.
        assertEquals(List.of(101L), agreed);
        assertEquals(2, adapter.getItemCount());

        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.applyCancel).performClick();
        // Refuse passes the request id, 12, wrapped in a one-element list, and removes the row.
        assertEquals(List.of(List.of(12)), refused);
        assertEquals(1, adapter.getItemCount());

        adapter.onBindViewHolder(row, 0);
        // A request with publisherState 0 shows no agree button.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.applyAgree).getVisibility());
        row.itemView.findViewById(R.id.applyCancel).performClick();
        assertEquals(0, adapter.getItemCount());
        // refused still has one entry: cancelling the state-0 row only removes it from the list.
        assertEquals(1, refused.size());
    }
}
