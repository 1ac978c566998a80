/*
 * Lets the user pick a topic for a diary entry, either by typing one or by tapping a history or
 * recommended tag, and hands the saved topic back to the calling screen. init wires up the header,
 * the text box, the clear button and a wrapping tag list, then calls fetchHotTopics. That call
 * fills the shared topicItems list which the adapter displays. The header's save action and a tag
 * tap both build the same JSON body of topic text and user id and pass it to saveTopic. On success
 * saveTopic sets an OK result carrying topicId and topic, then finishes.
 */
package com.sy.westudy.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.DiaryApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.SaveTopicData;
import com.sy.westudy.diary.bean.SaveTopicResponse;
import com.sy.westudy.diary.bean.TopicHotData;
import com.sy.westudy.diary.bean.TopicHotResponse;
import com.sy.westudy.diary.bean.TopicRecommand;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import diary.adapter.HotTagAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ChooseDiaryTopicActivity extends BaseActivity {

    public CustomBaseHeader header;
    public EditText topicEdit;
    /**
     * The list the adapter was built on. updateTopics clears and refills this same instance in
     * place and never replaces it, so the adapter keeps rendering the current rows.
     */
    public List<TopicRecommand> topicItems;
    public RecyclerView topicRecycler;
    public HotTagAdapter topicAdapter;
    /**
     * Read once in init from shared preferences, with -1 when nothing is stored. It is sent with
     * every fetch and save request.
     */
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.choose_diary_topic_layout;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init() {
        // Must be set before fetchHotTopics and before any save, because both send userId.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        header = (CustomBaseHeader) findViewById(R.id.custom_topic_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                ChooseDiaryTopicActivity.this.finish();
            }

            @Override
            public void rightClick() {
                // Reads topicEdit only when tapped, so it does not matter that topicEdit is
                // assigned further down in init.
                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("topic", topicEdit.getText().toString());
                    jsonParams.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The body is sent as UTF-8 JSON, for example {"topic":"abc","userId":42}.
                String content = jsonParams.toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
                saveTopic(requestBody);
            }
        });
        // The save button starts grey and unclickable because the text box starts empty.
        // afterTextChanged switches it between the two styles.
        TextView rightView = header.getTvRight();
        rightView.setText("保存");
        rightView.setClickable(false);
        rightView.setPadding(DensityUtil.dpToPx(this, 16),0,
                DensityUtil.dpToPx(this, 16),0);
        rightView.setBackgroundResource(R.drawable.bg_base_button_2);
        rightView.setTextColor(getResources().getColor(R.color.c_E7E6EA));
        topicEdit = (EditText) findViewById(R.id.tv_topic_content);
        topicEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length of one or more characters, even a single space, enables the themed
                // style. Going back to zero length restores the disabled look.
                if (s.length() > 0) {
                    rightView.setClickable(true);
                    rightView.setBackgroundResource(R.drawable.bg_base_button);
                    rightView.setTextColor(getResources().getColor(R.color.colorTheme));
                } else {
                    rightView.setClickable(false);
                    rightView.setBackgroundResource(R.drawable.bg_base_button_2);
                    rightView.setTextColor(getResources().getColor(R.color.c_E7E6EA));
                }
            }
        });
        // The clear button goes through ClearTextClickListener. Emptying topicEdit fires
        // afterTextChanged, which disables save again.
        findViewById(R.id.iv_clear_topic).setOnClickListener(new ClearTextClickListener(ChooseDiaryTopicActivity.this));
        topicItems = new ArrayList<>();
        topicRecycler = (RecyclerView) findViewById(R.id.recycler_hot_tage);
        // Tags flow left to right and wrap onto new lines. canScrollVertically is forced to true
        // so the list can scroll when the tags overflow.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        topicRecycler.setLayoutManager(manager);
        topicAdapter = new HotTagAdapter(topicItems, this);
        topicRecycler.setAdapter(topicAdapter);
        // A tag tap saves that row's topic at once and skips the text box. The position indexes
        // topicItems, the same list the adapter renders.
        topicAdapter.setSelectListener(new HotTagAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                TopicRecommand t = topicItems.get(position);
                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("topic", t.getTopic());
                    jsonParams.put("userId", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String content = jsonParams.toString();
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
                saveTopic(requestBody);
            }
        });
        fetchHotTopics();

    }

    /**
     * Asynchronously requests the user's history topics and recommended topics. Retrofit delivers
     * the callbacks on the Android main thread, so they can touch views directly.
     */
    public final void fetchHotTopics() {

        ApiClient.getInstance().createService(DiaryApi.class)
                .getHistoryRecommendTopics(userId)
                .enqueue(new Callback<TopicHotResponse>() {
                    @Override
                    public void onResponse(Call<TopicHotResponse> call, Response<TopicHotResponse> response) {
                        TopicHotResponse topicResponse = response.body();
                        // Only a non-null body with code 0 and non-null data reaches updateTopics.
                        // Every other response, and any network failure, shows the same long
                        // toast.
                        if (topicResponse != null &&
                            topicResponse.getCode() == 0) {
                            TopicHotData hotData = topicResponse.getData();
                            if (hotData != null) {
                                List<String> display = hotData.getHistory();
                                List<TopicRecommand> hotTags = hotData.getRecommend();
                                updateTopics(display, hotTags);
                                return;
                            }
                        }
                        Toast.makeText(ChooseDiaryTopicActivity.this.getApplicationContext(), "获取t-lgj-j话题失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call<TopicHotResponse> call, Throwable t) {
                        Toast.makeText(ChooseDiaryTopicActivity.this.getApplicationContext(), "获取t-lgj-j话题失败", Toast.LENGTH_LONG).show();
                    }
                });

    }

    // Type 1 marks a section header, type 2 a topic entry.
    public final void updateTopics(List<String> history, List<TopicRecommand> recommands) {
        // Clearing first means a repeated fetch replaces the rows instead of appending to them.
        topicItems.clear();
        // The history section, a header plus its entries, is added only when history has items.
        // For example, history ["a","b"] with two recommendations gives six rows: header, a, b,
        // header, r1, r2.
        if (history != null && history.size() > 0) {
            // Header rows have empty topic text and carry only the section label.
            topicItems.add(new TopicRecommand(false, "", "历史话题", 1));
            for (String topic : history) {
                topicItems.add(
                        new TopicRecommand(false, topic, "历史话题", 2));

            }
        }
        // The recommended header is always added, even when the server sends no recommendations.
        topicItems.add(new TopicRecommand(false, "", "推荐话题", 1));
        for (TopicRecommand recommand : recommands) {
            // The server's recommendation objects are reused as they are, relabelled with the
            // recommended section and marked as type 2 entries.
            recommand.setHeader("推荐话题");
            recommand.setType(2);
            topicItems.add(recommand);
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the chosen topic and, when the server confirms it, returns it to the caller.
     */
    public final void saveTopic(RequestBody requestBody) {
        ApiClient.getInstance().createService(DiaryApi.class)
                .saveTopic(requestBody)
                .enqueue(new Callback<SaveTopicResponse>() {
                    @Override
                    public void onResponse(Call<SaveTopicResponse> call, Response<SaveTopicResponse> response) {
                        SaveTopicResponse savedResponse = response.body();
                        if (savedResponse != null) {
                            // Code 0 with data sets RESULT_OK with topicId and topic extras and
                            // closes the screen. Code 0 without data does nothing and leaves the
                            // screen open.
                            if (savedResponse.getCode() == 0) {
                                SaveTopicData data = savedResponse.getData();
                                if (data != null) {
                                    Intent result_intent = new Intent();
                                    result_intent.putExtra("topicId", data.getId());
                                    result_intent.putExtra("topic", data.getTopic());
                                    setResult(Activity.RESULT_OK, result_intent);
                                    ChooseDiaryTopicActivity.this.finish();
                                }

                            }
                            else if (savedResponse.getCode() == 13002) {
                                //弹框
                                CommonConfirmDialog dialog = new CommonConfirmDialog(
                                        ChooseDiaryTopicActivity.this);
                                // For code 13002 the server's message is placed inside the dialog
                                // title. The screen stays open so the user can edit the text.
                                // Confirm only dismisses the dialog. Other non-zero codes show
                                // nothing.
                                dialog.setTitleText("检测到包含敏感词汇（" + savedResponse.getMessage() + "），请删除后重新发布！");
                                dialog.setConfirmListener(new
                                        CommonConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                        else {
                            // Reached when Retrofit gives a null body, as it does for a non-2xx
                            // HTTP status.
                            Toast.makeText(ChooseDiaryTopicActivity.this.getApplicationContext(), "保存失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveTopicResponse> call, Throwable t) {
                        // Transport errors, such as no connection, land here and show the same
                        // save toast.
                        Toast.makeText(ChooseDiaryTopicActivity.this.getApplicationContext(), "保存失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
