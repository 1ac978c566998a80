/*
 * Screen for the current learning target, with two options. The first opens the type chooser
 * (ChooseTypeDialogListener), and the second asks for confirmation before deleting
 * (DeleteTargetClickListener). Those listeners reach back into the activity through the static
 * helpers setTargetType, refreshSelection and startDeleteTarget. deleteTarget posts the stored
 * user id as JSON through the WestudyApi Retrofit service; when the result code is 0, it clears
 * the saved target and starts ChooseLearnTargetActivity. targetType is the chosen option, and
 * savedTargetType is the option whose highlight is shown now.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api2.ApiClient;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class SetLearnTargetActivity extends BaseActivity {
    public LinearLayout typeOneView;
    public LinearLayout typeTwoView;
    /**
     * The chosen option: 1 highlights the first view, and any other value highlights the second.
     * It starts at 0.
     */
    public int targetType;
    /**
     * The type last applied by updateOptionBackgrounds, also starting at 0; it is used to skip
     * redraws when nothing changed.
     */
    public int savedTargetType;

    /**
     * Stores the value and returns it unchanged; TypeOptionClickListener calls this with 1 before
     * refreshSelection.
     */
    public static int setTargetType(SetLearnTargetActivity activity, int targetType) {
        activity.targetType = targetType;
        return targetType;
    }

    public static void refreshSelection(SetLearnTargetActivity activity) {
        activity.updateOptionBackgrounds();
    }

    public static void startDeleteTarget(SetLearnTargetActivity activity) {
        activity.deleteTarget();
    }

    public final void init() {
        CustomBaseHeader baseHeader = (CustomBaseHeader) findViewById(R.id.header);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                SetLearnTargetActivity.this.finish();
            }
        });
        typeOneView = (LinearLayout) findViewById(R.id.view_type_one);
        typeOneView.setOnClickListener(new ChooseTypeDialogListener(this));
        // typeTwoView is the view with id view_type_three; it is also the second view whose
        // background updateOptionBackgrounds switches.
        typeTwoView = (LinearLayout) findViewById(R.id.view_type_three);
        typeTwoView.setOnClickListener(new DeleteTargetClickListener(this));
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_set_learn_target_layout;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {
    }

    public final void deleteTarget() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        // A missing uid is sent as -1.
        long userId = prefs.getLong("pOCXx_uid", -1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // The body is the JSON text, for example {"userId":42}, sent as UTF-8 application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().createService(WestudyApi.class).deleteTarget(requestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse body = response.body();
                // A null body, as Retrofit gives for a non-2xx status, shows the failure toast.
                if (body != null) {
                    int code = body.getCode();
                    // For code 0, the saved "target" preference is removed before
                    // ChooseLearnTargetActivity opens with isFromDelete=true; this activity is not
                    // finished.
                    if (code == 0) {
                        Toast.makeText(getApplicationContext(), "删除目标成功", Toast.LENGTH_LONG).show();
                        prefs
                                .edit()
                                .remove("target")
                                .apply();

                        Intent intent = new Intent(SetLearnTargetActivity.this, ChooseLearnTargetActivity.class);
                        intent.putExtra("isFromDelete", true);
                        startActivity(intent);
                    } else if (code == 11013) {
                        Toast.makeText(getApplicationContext(), "正在学习中不能删除目标，请结束学习后再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Applies the highlight only when the choice changed. For example, both fields start at 0.
     * After the first view is chosen, targetType is 1, so the first view gets
     * bg_type_choose_shape, the second gets the ordinary shape, and savedTargetType becomes 1.
     * Choosing it again then returns early.
     */
    public final void updateOptionBackgrounds() {
        if (targetType == savedTargetType) {
            return;
        }
        if (targetType == 1) {
            typeOneView.setBackgroundResource(R.drawable.bg_type_choose_shape);
            typeTwoView.setBackgroundResource(R.drawable.bg_type_ordinary_shape);
        } else {
            typeOneView.setBackgroundResource(R.drawable.bg_type_ordinary_shape);
            typeTwoView.setBackgroundResource(R.drawable.bg_type_choose_shape);
        }
        savedTargetType = targetType;
    }
}
