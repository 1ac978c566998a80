/*
 * Common base for the app's screens. onCreate applies the status bar and locks portrait. Unless
 * needCheckLogin returns true, it then sets the subclass layout from getContentViewLayoutID, runs
 * initViewsAndEvents and checks for backend maintenance. Subclasses supply the layout id, view
 * setup and teardown. onDestroy runs destroyViewAndThing before the framework teardown, and
 * onResume ends with the baseOnResume hook.
 */
package com.sy.westudy.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.sy.westudy.MainActivity;
import com.sy.westudy.R;
import com.sy.westudy.system.bean.BackendMaintenData;
import com.sy.westudy.system.bean.BackendMaintenResponse;
import com.sy.westudy.user.activity.ChooseLearnTargetActivity;
import com.sy.westudy.user.activity.InfoEditStep1Activity;

import retrofit2.converter.gson.GsonConverterFactory;

import com.sy.westudy.widgets.BackendMaintenDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.api.UpgradeApi;

import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean fromNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (needCheckLogin()) {
            return;
        }
        int contentViewLayoutID = getContentViewLayoutID();
        setContentView(contentViewLayoutID);
        initViewsAndEvents();
        // 获取后台维护信息
        getBackendMaintenInfo();
    }

    // 获取后台维护信息
    private void getBackendMaintenInfo() {
        // Only these five screens fetch the maintenance state; any other subclass skips the
        // request.
        if (this instanceof GuideLoginActivity || this instanceof VerifyCodeActivity || this instanceof InfoEditStep1Activity ||
                this instanceof ChooseLearnTargetActivity || this instanceof MainActivity) {
            // Builds a new Retrofit client on each call. The base URL can be overridden by the
            // westudy.api.base system property. Callbacks are posted to the main looper, so the
            // dialog is shown on the UI thread.
            new Retrofit.Builder()
                    .baseUrl(System.getProperty("westudy.api.base", "https://api.example/"))
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(UpgradeApi.class)
                    .getUpgradeInfo()
                    .enqueue(new Callback<BackendMaintenResponse>() {
                @Override
                public void onResponse(Call<BackendMaintenResponse> call, Response<BackendMaintenResponse> response) {
                    BackendMaintenResponse body = response.body();
                    // The dialog appears only for response code 0 with state 1; a failed request
                    // is ignored, and so is an answer after the screen was left (show would throw).
                    if (body != null && body.getCode() == 0) {
                        BackendMaintenData data = body.getData();
                        if (data != null && data.getState() == 1 && !isFinishing() && !getSupportFragmentManager().isStateSaved()) {
                            BackendMaintenDialog backendMaintenDialog = new BackendMaintenDialog();
                            backendMaintenDialog.setTitle(data.getTitle());
                            backendMaintenDialog.setUpgradeDesc(data.getUpgradeDesc());
                            backendMaintenDialog.show(BaseActivity.this.getSupportFragmentManager(), "BackendMaintenDialog");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BackendMaintenResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * A subclass returning true skips its layout, view setup and the maintenance check; the
     * default is false.
     */
    public boolean needCheckLogin() {
        return false;
    }

    public abstract int getContentViewLayoutID();

    public abstract void initViewsAndEvents();

    /**
     * Called from onDestroy before super.onDestroy runs.
     */
    public abstract void destroyViewAndThing();

    @Override
    public void onDestroy() {
        destroyViewAndThing();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("BaseActivity", "onPause: 页面回到前台");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("BaseActivity", "onResume: 页面即将离开前台");
        baseOnResume();
    }

    /**
     * Empty hook run at the end of every onResume.
     */
    public void baseOnResume() {

    }

    /**
     * Passes straight through to the framework; subclasses may override it to set their content
     * differently.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    public void setStatusBar() {
        // Tints the status bar with the face_link_highlight color and no added translucent overlay
        // (alpha 0).
        int activity_action_bar = getResources().getColor(R.color.face_link_highlight);
        StatusBarUtil.setColor(this, activity_action_bar, 0);
    }
}
