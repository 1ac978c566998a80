/*
 * Screen for creating a check-in group from a name, a description, an hour goal and a day count.
 * init gives each editable view and the header's right text a listener that keeps a reference to
 * this activity and writes back into its public fields. The name and description return through
 * onActivityResult, and the two goals return through the picker listeners. Saving builds a request
 * body and calls createGroup. createGroup shows a progress dialog and posts the request. On
 * success it opens the member screen for the new group and closes this one.
 */
package com.sy.westudy.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.GroupApi;
import app.api2.ApiClient;
import com.jaeger.library.StatusBarUtil;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetDakaTargetActivity extends BaseActivity {

    public TextView groupNameView;
    public TextView groupDescView;
    public TextView targetHoursView;
    public TextView undoDaysView;

    public ProgressDialog progressDialog;
    /**
     * Defaults used if a picker is never opened; TargetHoursPickedListener and
     * UndoDaysPickedListener overwrite them.
     */
    public int targetHours = 1;
    public int undoRemainDays = 1;

    /**
     * Set in init from shared preferences and sent as builderId when saving.
     */
    public long userId;

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_daka_target;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other result code leave both views unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 32 and 33 are the request codes GroupNameClickListener and
                // GroupDescClickListener launch with; other codes fall through and are ignored.
                case 32:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        // The view itself holds the chosen name; SaveGroupClickListener reads it
                        // back from here when saving.
                        groupNameView.setText(name);
                    }
                    break;
                case 33:
                    if (data != null) {
                        String des = data.getStringExtra("des");
                        groupDescView.setText(des);
                    }
                    break;
            }
        }
    }

    public final void init() {
        SharedPreferences sp = SharedPreUtil.getInstance().getPrefs();
        // Uses -1 when the key is missing; UserGroupListActivity reads the same key with 0 as its
        // default.
        userId = sp.getLong("pOCXx_uid", -1L);

        CustomBaseHeader customBaseHeader = findViewById(R.id.header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // Each view must be assigned before its listener fires, because the listeners and
        // onActivityResult reach these fields directly.
        groupNameView = findViewById(R.id.group_name);
        groupNameView.setOnClickListener(new GroupNameClickListener(SetDakaTargetActivity.this));

        groupDescView = findViewById(R.id.group_desc);
        groupDescView.setOnClickListener(new GroupDescClickListener(SetDakaTargetActivity.this));

        TextView rightView = customBaseHeader.getTvRight();
        rightView.setTextColor(getResources().getColor(R.color.orange_FF7519));
        // The header's right text serves as the save control.
        rightView.setOnClickListener(new SaveGroupClickListener(SetDakaTargetActivity.this));

        targetHoursView = findViewById(R.id.target_hour);
        undoDaysView = findViewById(R.id.target_day);

        // Both goal views open the same picker dialog in different modes, and the result is
        // written back into targetHours or undoRemainDays.
        targetHoursView.setOnClickListener(new TargetHoursClickListener(SetDakaTargetActivity.this));
        undoDaysView.setOnClickListener(new UndoDaysClickListener(SetDakaTargetActivity.this));

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void createGroup(RequestBody body) {
        // Kept in a field so both callback branches can dismiss it.
        progressDialog = ProgressDialog.show(SetDakaTargetActivity.this,
                "", "请稍候...");
        ApiClient.getInstance().createService(GroupApi.class)
                .createClock(body).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                progressDialog.dismiss();
                DakaGroupDetailResponse body = response.body();
                // On code 0 the new group id comes from the response's groupInfoVO. It is sent
                // with isDaka true to GroupMemActivityKt, and finish() removes this form from the
                // back stack.
                if (body != null && body.getCode() == 0) {
                    String groupId = body.getData().getGroupInfoVO().getGroupId();
                    Intent intent = new Intent(SetDakaTargetActivity.this, GroupMemActivityKt.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("isDaka", true);
                    startActivity(intent);
                    finish();
                }  else {
                    Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "创建失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
