/*
 * Loads up to 100 friends in one request and shows them through FriendAdapter. The confirm button
 * builds a group from the rows whose selection flag is set. friends and adapter.selectedItems are
 * read by the same index, so both must stay in the same order, and friends is refilled only from a
 * successful response. The create request carries the stored id as builder; on code 0 with data,
 * the new group id goes to the next screen and the picker closes.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FriendApi;
import app.api.GroupApi;
import app.api2.ApiClient;
import app.group.adapter.FriendAdapter;

import com.sy.westudy.R;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The friend picker that CreateGroupActivity opens for a discussion group (its "next" step for
 * type 1). Only its name is known from that caller: it shows the user's friends in the picker's
 * own adapter (FriendAdapter, first named ChooseFriendAdapter), where each row toggles its check.
 * 完成 creates the discussion group (type 1) of the picked friends, named after them, and opens it
 * in GroupMemActivityKt as the check-in kind's SetDakaTargetActivity does.
 */
public class ChooseFriendActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter, and cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    public final List<FriendBean> friends = new ArrayList<>();
    public FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend);
        RecyclerView list = findViewById(R.id.friend_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter(this, friends);
        // Empty listener: no action is needed per toggle, because createGroup reads the adapter's
        // selection state when confirm is pressed.
        adapter.setSelectionListener(selected -> { });
        list.setAdapter(adapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> createGroup());
        loadFriends();
    }

    /**
     * Walks the friends in list order and collects the checked ones. The group name joins their
     * nicknames with 、 and the ids are sent as strings. With nothing checked, the request still
     * goes out with an empty name and an empty id list.
     */
    public void createGroup() {
        JSONArray userIds = new JSONArray();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < friends.size(); i++) {
            // selectedItems is read by position. For example, friends [A, B, C] with positions 0
            // and 2 checked give the ids of A and C and the name A、C.
            if (!adapter.selectedItems.get(i)) continue;
            userIds.put(String.valueOf(friends.get(i).getFriendsUserId()));
            // The separator goes only before the second and later names, so a single pick gives
            // just that nickname.
            name.append(name.length() > 0 ? "、" : "").append(friends.get(i).getFriendsUserNickName());
        }
        // Example body: {"groupInfoVO":{"builderId":"42","type":1,"groupName":"A、B","userIdList":["7","9"]}}.
        JSONObject json = new JSONObject();
        try {
            JSONObject groupInfo = new JSONObject();
            // The builder id is the long stored under pOCXx_uid, sent as a string; it is -1 when
            // nothing is stored.
            groupInfo.put("builderId", String.valueOf(SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L)));
            groupInfo.put("type", 1);
            groupInfo.put("groupName", name.toString());
            groupInfo.put("userIdList", userIds);
            json.put("groupInfoVO", groupInfo);
        } catch (JSONException e) {
            // The catch only logs, so the request is still sent with whatever was already put.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        ApiClient.getInstance().createService(GroupApi.class).createGroup(body).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse resp = response.body();
                // Opening the group needs data, since the group id comes from it; any other answer
                // shows the failure toast and keeps the picker open.
                if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    startActivity(new Intent(ChooseFriendActivity.this, GroupMemActivityKt.class)
                            .putExtra("groupId", resp.getData().getGroupId()));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests a single page of 100 friends for the stored id; friends beyond the first 100 are
     * not fetched.
     */
    public void loadFriends() {
        JSONObject map = new JSONObject();
        try {
            map.put("pageNumber", 1);
            map.put("pageSize", 100);
            // Sent as a number here, whereas createGroup sends the same stored id as a string.
            map.put("userId", SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        ApiClient.getInstance().createService(FriendApi.class).getFriendsList(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse resp = response.body();
                // An error code or missing rows leaves the current list untouched.
                if (resp == null || resp.getCode() != 0 || resp.getData() == null || resp.getData().getRows() == null) {
                    return;
                }
                // Replacing instead of appending keeps repeated loads from duplicating rows.
                friends.clear();
                friends.addAll(resp.getData().getRows());
                adapter.notifyDataSetChanged();
            }

            // Network failures are silent; the list stays as it was.
            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
            }
        });
    }
}
