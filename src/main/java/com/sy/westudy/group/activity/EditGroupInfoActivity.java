/*
 * Edits one group text field, chosen by the "type" intent extra: 1 name, 2 description, 3 notice
 * or 4 the user's group nickname. init runs from initViewsAndEvents. It reads the user id from
 * shared preferences and the groupId and current content from the intent, then sets the title,
 * hint, line count, length limit and live counter for that type. The header's right text is wired
 * to a SaveClickListener, whose submitEdit reads the public editText, groupId, userId and type
 * fields and calls requestUpdateGroupInfo or requestUpdateNickName. Both requests show a progress
 * dialog; on result code 0 they toast, post MessageEvent(3) and close the screen.
 */
package com.sy.westudy.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import app.api.GroupApi;
import app.api2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;

import com.jaeger.library.StatusBarUtil;

/**
 * 修改小组信息
 */
public class EditGroupInfoActivity extends BaseActivity {

    /**
     * These fields are public because SaveClickListener reads them when saving, so init must have
     * filled them before a save tap.
     */
    public EditText editText;// 内容
    public TextView counterView;// 字数计数
    public TextView tipView;
    public View nameLayout;
    public View noticeLayout;
    /**
     * Holds -1 when no value is stored under the preference key; it is sent as a string in the
     * save body.
     */
    public long userId;
    public String groupId;// 小组ID
    /**
     * Set from the intent; -1 when the extra is missing, which matches no case in the switch.
     */
    public int type;

    /**
     * Reassigned on every request and dismissed in that request's own callbacks.
     */
    public ProgressDialog progressDialog;

    public final void init () {
        CustomBaseHeader header = (CustomBaseHeader)findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener () {
            @Override
            public void leftClick () {
                finish();
            }
            @Override
            public void rightClick () {

            }
        });

        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        final TextView rightTextView = header.getTvRight();
        int color = getResources().getColor (R.color.blue);
        rightTextView.setTextColor(color);
        // The header's right text acts as the save button; the listener keeps this activity so it
        // can read the form fields.
        rightTextView.setOnClickListener(new SaveClickListener(this));
        editText = findViewById (R.id.edit_text);
        tipView = findViewById (R.id.tip_view);
        noticeLayout = findViewById (R.id.notice_layout);
        counterView = findViewById (R.id.counter_view);
        nameLayout = findViewById (R.id.class_name_layout);
        Intent intent = getIntent ();
        type = intent.getIntExtra ("type", -1);
        groupId = intent.getStringExtra ("groupId");
        // Current value of the field, shown as the starting text; it is null if the extra is
        // absent.
        String content = intent.getStringExtra ("content");
        switch (type) {
            case 1:
                nameLayout.setVisibility (View.VISIBLE);
                tipView.setVisibility (View.GONE);
                noticeLayout.setVisibility (View.VISIBLE);
                editText.setMaxLines (1);
                header.setHeaderTitle ("编辑小组名称");
                editText.setHint ("请输入小组名称");
                // Caps input at 10 characters, matching the "/10" shown by the counter.
                editText.setFilters (new InputFilter[]{new InputFilter.LengthFilter (10)});// 设置输入最大长度
                // The watcher is added before setText below, so the prefilled content already
                // fires afterTextChanged and the counter starts at the real length.
                editText.addTextChangedListener (new TextWatcher () {
                    @Override
                    public void onTextChanged (CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged (Editable s) {
                        String currCount = s.toString ();
                        // Example: typing "abcd" sets the counter to "4/10".
                        counterView.setText (currCount.length () + "/10");
                    }
                });
                editText.setText (content);
                break;
            case 2:
                header.setHeaderTitle ("编辑小组简介");
                nameLayout.setVisibility (View.GONE);
                tipView.setVisibility (View.GONE);
                noticeLayout.setVisibility (View.VISIBLE);
                editText.setMinLines (4);
                editText.setHint ("群主很懒，什么都没有写哦！");
                // The description allows up to 500 characters and shows at least four lines.
                editText.setFilters (new InputFilter[]{new InputFilter.LengthFilter (500)});// 设置输入最大长度
                editText.addTextChangedListener (new TextWatcher () {
                    @Override
                    public void onTextChanged (CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged (Editable s) {
                        String currCount = s.toString ();
                        counterView.setText (currCount.length () + "/500");
                    }
                });
                editText.setText (content);
                break;
            case 3:
                nameLayout.setVisibility (View.GONE);
                tipView.setVisibility (View.GONE);
                noticeLayout.setVisibility (View.VISIBLE);
                header.setHeaderTitle ("编辑小组公告");
                editText.setMinLines (4);
                editText.setHint ("群主很懒，什么都没有写哦！");
                // The notice uses the same 500-character limit and counter format as the
                // description.
                editText.setFilters (new InputFilter[]{new InputFilter.LengthFilter (500)});// 设置输入最大长度
                editText.addTextChangedListener (new TextWatcher () {
                    @Override
                    public void onTextChanged (CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged (Editable s) {
                        String currCount = s.toString ();
                        counterView.setText (currCount.length () + "/500");
                    }
                });
                editText.setText (content);
                break;
            // For the nickname the tip is shown and the notice area hidden, but no length filter
            // or watcher is added, so the counter is never updated for this type.
            case 4:
                nameLayout.setVisibility (View.VISIBLE);
                tipView.setVisibility (View.VISIBLE);
                noticeLayout.setVisibility (View.GONE);
                editText.setMaxLines (1);
                header.setHeaderTitle ("编辑群昵称");
                editText.setHint ("请输入昵称");
                editText.setText (content);
                break;
            // An unknown or missing type leaves the views as inflated and the text empty.
            default:
                break;
        }
    }

    @Override
    public void initViewsAndEvents() {
        init ();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_edit_group_info;
    }

    /**
     * Takes a JSON body already built by the caller and sends it asynchronously to the group
     * update endpoint.
     */
    public final void requestUpdateGroupInfo (RequestBody body) {
        progressDialog = ProgressDialog.show (EditGroupInfoActivity.this, "", "请稍候...");
        ApiClient.getInstance ().createService (GroupApi.class).updateGroup (body).enqueue (new Callback<GroupInfoResponse> () {
            @Override
            public void onFailure (Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss ();
                Toast.makeText (getApplicationContext (), "修改失败", Toast.LENGTH_LONG).show ();
            }

            @Override
            public void onResponse (Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss ();
                GroupInfoResponse res = response.body ();
                // Success needs both a parsed body and code 0; a non-success HTTP status gives a
                // null body and falls to the failure toast.
                if (res != null && res.getCode () == 0) {
                    Toast.makeText (getApplicationContext (), "修改成功", Toast.LENGTH_LONG).show ();
                    // Posted before finish so that subscribers on the default bus learn of the
                    // change.
                    EventBus.getDefault ().post (new MessageEvent (3));
                    finish ();
                } else {
                    Toast.makeText (getApplicationContext (), "修改失败", Toast.LENGTH_LONG).show ();
                }
            }
        });
    }

    /**
     * Same flow as requestUpdateGroupInfo but calls the nickname endpoint; submitEdit uses it only
     * for type 4.
     */
    public final void requestUpdateNickName (RequestBody body) {
        progressDialog = ProgressDialog.show (EditGroupInfoActivity.this, "", "请稍候...");
        ApiClient.getInstance ().createService (GroupApi.class).updateGroupNickName (body).enqueue (new Callback<GroupInfoResponse> () {
            @Override
            public void onFailure (Call<GroupInfoResponse> call, Throwable t) {
                progressDialog.dismiss ();
                Toast.makeText (getApplicationContext (), "修改失败", Toast.LENGTH_LONG).show ();
            }

            @Override
            public void onResponse (Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                progressDialog.dismiss ();
                GroupInfoResponse res = response.body ();
                if (res != null && res.getCode () == 0) {
                    Toast.makeText (getApplicationContext (), "修改成功", Toast.LENGTH_LONG).show ();
                    EventBus.getDefault ().post (new MessageEvent (3));
                    finish ();
                } else {
                    Toast.makeText (getApplicationContext (), "修改失败", Toast.LENGTH_LONG).show ();
                }
            }
        });
    }
}
