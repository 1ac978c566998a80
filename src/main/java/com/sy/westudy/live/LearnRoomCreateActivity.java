/*
 * Screen for creating a study room, kept as deprecated: it reads the owner id and avatar from the
 * launching Intent in onCreate, takes the room name and study content from two text fields, and
 * builds a JSON request body that sendRoomInfo posts through LiveApi.createRoom. The create button
 * stops before any request when the name is empty. Each outcome is reported only by toasts, and
 * the activity stays open whatever the result.
 */
package com.sy.westudy.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.LiveApi;
import app.api2.ApiClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@Deprecated
public class LearnRoomCreateActivity extends BaseActivity {
    private static final String TAG = "LearnRoomCreateActivity";

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_room_create;
    }

    @Override
    public void destroyViewAndThing() {
    }

    private long id;
    private String avatarUrl;
    private EditText editRoomName;
    private EditText editLearnContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the value is sent as ownerUserId.
        id = intent.getLongExtra("id", 0);
        avatarUrl = intent.getStringExtra("avatarUrl");
        editRoomName = findViewById(R.id.edit_room_name);
        editLearnContent = findViewById(R.id.edit_learn_content);
    }

    @Override
    public void initViewsAndEvents() {
        ((CustomBaseHeader) findViewById(R.id.header_view)).setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        findViewById(R.id.relate).setOnClickListener(v -> {
        });

        findViewById(R.id.btn_create).setOnClickListener(v -> {
            String roomName = editRoomName.getText().toString();
            if (TextUtils.isEmpty(roomName)) {
                Toast.makeText(getApplicationContext(), "请输入房间名称！", Toast.LENGTH_LONG).show();
                return;
            }
            String content = editLearnContent.getText().toString();
            if (TextUtils.isEmpty(content)) {
                // An empty study content falls back to a default phrase instead of blocking the
                // request.
                content = "一起学习";
            }

            // Fixed settings: roomPublisherMax is put as the string "2", while onlyVipApply is put
            // as the number 1, so the two fields reach the server as different JSON types.
            int roomPublisherMax = 2;
            int onlyVipApply = 1;
            JSONObject object = new JSONObject();
            try {
                object.put("ownerUserId", id);
                object.put("roomAvatar", avatarUrl);
                object.put("roomName", roomName);
                object.put("roomPublisherMax", "" + roomPublisherMax);
                object.put("studyContent", content);
                object.put("onlyVipApply", onlyVipApply);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = object.toString();
            // The body is sent as UTF-8 JSON text.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            sendRoomInfo(body);
        });
    }

    private void sendRoomInfo(RequestBody body) {
        LiveApi api = ApiClient.getInstance().createService(LiveApi.class);
        api.createRoom(body).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse body = response.body();
                if (body != null) {
                    // Code 0 is success; codes 19003, 19001 and 19000 each map to their own toast;
                    // any other nonzero code shows nothing.
                    if (body.getCode() == 0) {
                        body.getData();
                    } else if (body.getCode() == 19003) {
                        Toast.makeText(getApplicationContext(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                        return;
                    } else if (body.getCode() == 19001) {
                        Toast.makeText(getApplicationContext(), "非vip会员不能创建房间", Toast.LENGTH_LONG).show();
                        return;
                    } else if (body.getCode() == 19000) {
                        Toast.makeText(getApplicationContext(), "每天免费机会已用尽，购买VIP会员即可创建房间", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so server errors
                    // end up here with the generic failure toast.
                    Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                // Network or conversion failures show the same generic failure message as a
                // missing body.
                Toast.makeText(getApplicationContext(), "创建房间失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
