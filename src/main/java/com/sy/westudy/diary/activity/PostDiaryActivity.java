/*
 * Shows a preview of the diary being forwarded (author, text and optional image from intent
 * extras) above an edit box. On publish it sends the typed text plus forwardId as JSON to the
 * forward endpoint. On code 0 it shows a toast, posts MessageEvent(0) on the default EventBus and
 * closes. Any other answer, or a network failure, leaves the screen open with a toast.
 */
package com.sy.westudy.diary.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.diary.bean.PostDiaryResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.DiaryApi;
import app.api2.ApiClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forwards a diary with an optional comment (extras "isForward", "forwardId", "forwardContent",
 * "forwardUsername", "forwardImg" from DiaryDetailActivity and DiaryListAdapter's share panel).
 * Absent from the tree; written from its callers over DiaryApi.forwardDiary. Posting a new diary
 * with text and pictures is PostLearnDiaryActivity.
 */
public class PostDiaryActivity extends BaseActivity {

    /**
     * Id of the diary being forwarded; if the extra is missing it stays -1 and is sent unchanged.
     */
    public int forwardId = -1;
    public EditText contentEdit;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_post_diary;
    }

    @Override
    public void initViewsAndEvents() {
        forwardId = getIntent().getIntExtra("forwardId", -1);
        contentEdit = findViewById(R.id.et_content);
        TextView username = findViewById(R.id.tv_forward_username);
        TextView content = findViewById(R.id.tv_forward_content);
        ImageView image = findViewById(R.id.iv_forward_img);
        username.setText("@" + getIntent().getStringExtra("forwardUsername"));
        content.setText(getIntent().getStringExtra("forwardContent"));
        String img = getIntent().getStringExtra("forwardImg");
        // The image is loaded only when a URL was passed; otherwise the preview image stays empty.
        if (!TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).into(image);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_publish).setOnClickListener(v -> forward());
    }

    /**
     * Builds the JSON body from the current edit text and forwardId; an empty comment is still
     * sent, as an empty content string.
     */
    public void forward() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", contentEdit.getText().toString());
            json.put("forwardId", forwardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON media type names utf-8, so non-ASCII comment text is sent in that encoding.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        ApiClient.getInstance().createService(DiaryApi.class).forwardDiary(body)
                .enqueue(new Callback<PostDiaryResponse>() {
                    @Override
                    public void onResponse(Call<PostDiaryResponse> call, Response<PostDiaryResponse> response) {
                        PostDiaryResponse res = response.body();
                        if (res != null && res.getCode() == 0) {
                            Toast.makeText(getApplicationContext(), "转发成功！", Toast.LENGTH_LONG).show();
                            // Same refresh event as a new post (PostLearnDiaryActivity).
                            EventBus.getDefault().post(new MessageEvent(0));
                            finish();
                        } else {
                            // Shows the server's message when a body came back, otherwise a fixed
                            // failure text. For example, a non-zero code carrying a message shows
                            // that message.
                            Toast.makeText(getApplicationContext(), res != null ? res.getMessage() : "转发失败！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PostDiaryResponse> call, Throwable t) {
                        // A network failure keeps the screen and the typed comment, so publish can
                        // be pressed again.
                        Toast.makeText(getApplicationContext(), "转发失败！", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {
    }
}
