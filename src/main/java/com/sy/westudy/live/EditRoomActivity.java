/*
 * Edits a room's name and study content. initViewsAndEvents takes the user id from preferences and
 * the room id from the intent's "channel" extra, wires the back and save buttons, then calls
 * getRoomInfo to prefill both fields. Saving checks that neither field is empty, sends the values
 * as JSON to updateRoom, and on response code 0 returns the current name in a "name" extra with
 * RESULT_OK before finishing. Every failure is shown as a long toast, and the screen stays open.
 */
package com.sy.westudy.live;

import app.api.LiveApi;
import app.api2.ApiClient;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditRoomActivity extends BaseActivity {
    private String avatarUrl;
    private EditText editLearnContent;
    private EditText editRoomName;
    private int roomId;
    private SwitchCompat switchApply;
    private long userId;
    private int userStatus;

    /**
     * Called from the save listener. An empty name or empty study content shows a toast and
     * returns before any request is built.
     */
    final void editRoomInfoRequest() {
        String roomName = this.editRoomName.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            Toast.makeText(MainApplication.getInstance(), "请输入房间名称！", 1).show();
            return;
        }
        String studyContent = this.editLearnContent.getText().toString();
        if (TextUtils.isEmpty(studyContent)) {
            Toast.makeText(MainApplication.getInstance(), "请输入本次学习内容！", 1).show();
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // A JSONException is only logged; the request is still sent with the fields that were
        // already put.
        try {
            jSONObject.put("id", this.roomId);
            jSONObject.put("ownerUserId", this.userId);
            jSONObject.put("roomName", roomName);
            jSONObject.put("studyContent", studyContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().createService(LiveApi.class).updateRoom(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject.toString())).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable th) {
                Toast.makeText(MainApplication.getInstance(), "修改失败", 1).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // Retrofit returns a null body for a non-2xx response, so that case shows the
                // generic failure toast below.
                LiveResponse liveResponse = (LiveResponse) response.body();
                if (liveResponse != null) {
                    if (liveResponse.getCode() == 0) {
                        Toast.makeText(MainApplication.getInstance(), "修改成功", 1).show();
                        Intent intent = new Intent();
                        // The name is read from the field again when the response arrives, not
                        // from the validated roomName, so any edit made during the request is what
                        // gets returned.
                        intent.putExtra("name", EditRoomActivity.this.editRoomName.getText().toString());
                        // -1 is Activity.RESULT_OK.
                        EditRoomActivity.this.setResult(-1, intent);
                        EditRoomActivity.this.finish();
                        return;
                    }
                    // A nonzero code shows the server's message and keeps the screen open so the
                    // user can retry.
                    Toast.makeText(MainApplication.getInstance(), liveResponse.getMessage(), 1).show();
                    return;
                }
                Toast.makeText(MainApplication.getInstance(), "修改失败", 1).show();
            }
        });
    }

    private void getRoomInfo() {
        // roomId and userId are sent as they are, including the -1 defaults when the intent extra
        // or the stored uid is missing.
        ApiClient.getInstance().createService(LiveApi.class).getRoomInfo(roomId, userId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable th) {
                Toast.makeText(MainApplication.getInstance(), "获取房间信息失败，请稍后重试！", 1).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                LiveResponse liveResponse = (LiveResponse) response.body();
                // A null body and a nonzero code share one toast, and the fields are left
                // unchanged.
                if (liveResponse == null || liveResponse.getCode() != 0) {
                    Toast.makeText(MainApplication.getInstance(), "获取房间信息失败，请稍后重试！", 1).show();
                    return;
                }
                Data data = liveResponse.getData();
                // A successful response without data leaves both fields empty and shows no
                // message.
                if (data != null) {
                    EditRoomActivity.this.editRoomName.setText(data.getRoomName());
                    EditRoomActivity.this.editLearnContent.setText(data.getOwnerStudyContent());
                }
            }
        });
    }

    @Override 
    public void initViewsAndEvents() {
        // Falls back to -1 when no uid is stored.
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        this.roomId = getIntent().getIntExtra("channel", -1);
        this.editRoomName = (EditText) findViewById(R.id.edit_room_name);
        this.editLearnContent = (EditText) findViewById(R.id.edit_learn_content);
        findViewById(R.id.img_back).setOnClickListener(new EditRoomActivity$1(this));
        findViewById(R.id.tv_save).setOnClickListener(new EditRoomActivity$2(this));
        // Called last because its callback writes into the EditTexts that are looked up above.
        getRoomInfo();
    }

    @Override 
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_room;
    }

    @Override 
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override 
    public void destroyViewAndThing() {
    }
}
