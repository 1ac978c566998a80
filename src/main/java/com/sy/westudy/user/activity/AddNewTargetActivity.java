/*
 * Shows target choices in a wrapping flexbox list loaded from getTargetItems(0), with each server
 * group flattened into a header entry followed by its items. Tapping an entry opens a confirmation
 * dialog. Confirming first deletes the user's current target, then adds the chosen one through
 * saveTarget. On success saveTarget stores the name under "target", returns it as the result with
 * RESULT_OK and finishes the page.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.TargetListAdapter;

import app.api.WestudyApi;
import app.api2.ApiClient;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.AddTargetResponse;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.user.bean.TargetData;
import com.sy.westudy.user.bean.TargetResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;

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

/**
 * 添加新目标页面
 *
 */
public class AddNewTargetActivity extends BaseActivity {
    /**
     * Filled in place by loadTargetList and indexed by adapter position in the click listener, so
     * the order here must match the rows on screen.
     */
    public List<TargetBean> targetList;
    public RecyclerView recyclerView;
    public TargetListAdapter adapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_add_new_target;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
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

        // Back closes the page without setting a result.
        findViewById(R.id.iv_back).setOnClickListener(new FinishClickListener(this));

        // The list must exist before the adapter is built with it below.
        targetList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            // Vertical scrolling is always reported as allowed.
            @Override
            public boolean canScrollVertically() {
                //返回true数据支持垂直滚动
                return true;
            }
        };

        recyclerView.setLayoutManager(flexboxLayoutManager); // 布局管理器
        adapter = new TargetListAdapter(targetList, this);
        adapter.setListener(new TargetListAdapter.OnTargetClickListener() {
            @Override
            public void onTargetSelected(int position) {
                showConfirmDialog(targetList.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

        // 加载数据
        loadTargetList();
    }


    /**
     * Runs asynchronously, and targetList is rebuilt only inside the callback.
     */
    public final void loadTargetList() {
        //网络请求获取目标列表数据
        ApiClient.getInstance().createService(WestudyApi.class).getTargetItems(0).enqueue(new Callback<TargetResponse>() {
            @Override
            public void onFailure(Call<TargetResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<TargetResponse> call, Response<TargetResponse> response) {
                TargetResponse baseResponse = response.body();
                // A missing body or a non-zero code shows the failure toast. A code of 0 with a
                // null or empty list leaves the old rows as they are and shows nothing.
                if (baseResponse != null && baseResponse.getCode() == 0) {
                    // 处理 baseResponse 数据
                    List<TargetData> list = baseResponse.getData();
                    if (list != null && list.size() > 0) {

                        // Flattening example: groups A with items a1 and a2, and B with item b1,
                        // give five rows: A header, a1, a2, B header, b1.
                        targetList.clear();

                        for (int i = 0; i < list.size(); i++) {
                            TargetData item = list.get(i);
                            // The true flag marks this bean as the group's header row.
                            TargetBean targetBean = new TargetBean(item.getTargetName(), true);
                            targetList.add(targetBean);
                            targetList.addAll(item.getTargetVOList());
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "获取目标列表失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Confirming goes through requestDeleteTarget rather than saveTarget, so the old target is
     * removed before the new one is added.
     */
    public final void showConfirmDialog(TargetBean targetBean) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(AddNewTargetActivity.this, R.style.common_confirm_dialog_style);
        dialog.setTitleText("你的学习目标确认是" + targetBean.getTargetName());
        dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                requestDeleteTarget(targetBean);
            }

        });
        dialog.show();

        // Set after show(). On a display 1080 pixels wide the dialog becomes 864 pixels wide.
        final WindowManager.LayoutParams windowManager = dialog.getWindow().getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        windowManager.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) windowManager);
    }


    /**
     * 保存目标
     */
    public final void saveTarget(TargetBean targetBean) {
        // Posts userId and targetId as JSON to addTarget. uid falls back to -1 when no id is
        // stored, and that value is sent as it is.
        SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
        long uid = preferences.getLong("pOCXx_uid", -1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", uid);
            jsonObject.put("targetId", targetBean.getId());
        } catch (JSONException e) {
            // The exception is only printed, and the request still goes out with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getInstance().createService(WestudyApi.class).addTarget(requestBody).enqueue(new Callback<AddTargetResponse>() {
            @Override
            public void onFailure(Call<AddTargetResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<AddTargetResponse> call, Response<AddTargetResponse> response) {
                AddTargetResponse addTargetResponse = response.body();
                if (addTargetResponse != null && addTargetResponse.getCode() == 0) {
                    // The name is saved locally before it is returned, so the stored preference
                    // and the activity result carry the same value.
                    preferences.edit().putString("target", targetBean.getTargetName()).apply();
                    Toast.makeText(getApplicationContext(), "修改目标成功", Toast.LENGTH_LONG).show();

                    Intent intent = new Intent();
                    intent.putExtra("target", targetBean.getTargetName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "保存目标失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // 删除目标请求
    public final void requestDeleteTarget(TargetBean targetBean) {
        // Posts only userId to deleteTarget. The reply is read as a LoginResponse, and only its
        // code is used.
        SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
        long uid = preferences.getLong("pOCXx_uid", -1);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);

        ApiClient.getInstance().createService(WestudyApi.class).deleteTarget(requestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "删除目标失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                // Outcomes: code 0 clears "target" and then saves the new target. 11013 shows the
                // still-studying message and stops. Any other code does nothing. A null body also
                // goes on to saveTarget.
                if (loginResponse != null) {
                    if (loginResponse.getCode() == 0) {
                        // The removal is applied before saveTarget runs, so if the add then fails,
                        // no "target" is stored.
                        preferences.edit().remove("target").apply();
                        saveTarget(targetBean);
                    } else if (loginResponse.getCode() == 11013) {
                        Toast.makeText(getApplicationContext(), "正在学习中不能删除目标，请结束学习后再试", Toast.LENGTH_LONG).show();
                    }
                } else {
                    saveTarget(targetBean);
                }
            }
        });
    }
}
