package com.sy.westudy.group.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FriendApi;
import app.api2.ApiClient;
import app.group.adapter.FriendAdapter;

import com.sy.westudy.R;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The friend picker that CreateGroupActivity opens for a discussion group (its "next" step for
 * type 1). Only its name is known from that caller: it shows the user's friends in the picker's
 * own adapter (FriendAdapter, first named ChooseFriendAdapter), where each row toggles its check.
 */
public class ChooseFriendActivity extends AppCompatActivity {
    public final List<FriendBean> friends = new ArrayList<>();
    public FriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend);
        RecyclerView list = findViewById(R.id.friend_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter(this, friends);
        adapter.setSelectionListener(selected -> { });
        list.setAdapter(adapter);
        loadFriends();
    }

    public void loadFriends() {
        JSONObject map = new JSONObject();
        try {
            map.put("pageNumber", 1);
            map.put("pageSize", 100);
            map.put("userId", SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toString());
        ApiClient.getInstance().createService(FriendApi.class).getFriendsList(body).enqueue(new Callback<FriendResponse>() {
            @Override
            public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                FriendResponse resp = response.body();
                if (resp == null || resp.getCode() != 0 || resp.getData() == null || resp.getData().getRows() == null) {
                    return;
                }
                friends.clear();
                friends.addAll(resp.getData().getRows());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<FriendResponse> call, Throwable t) {
            }
        });
    }
}
