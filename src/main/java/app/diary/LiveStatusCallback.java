/*
 * Handles the live-status reply for the study menu item and decides whether a new focus task may
 * be created. A user in a room, a running timer or 40 or more tasks each end with a toast;
 * otherwise a fresh CreateTimeDialog is stored on the fragment, wired to a CreateTimeListener that
 * holds this callback, and shown on the UI thread.
 */
package app.diary;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sy.westudy.MainApplication;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.widgets.CreateTimeDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStatusCallback implements Callback<UserLiveStatusResponse> {
    /**
     * Read by CreateTimeListener to reach the fragment when the dialog submits.
     */
    public final HomeFragment homeFragment;

    public LiveStatusCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(@NonNull Call<UserLiveStatusResponse> call, @NonNull Response<UserLiveStatusResponse> response) {
        UserLiveStatusResponse data = response.body();
        if (data != null) {
            if (data.getCode() == 0) {
                UserLiveStatusData userLiveStatusData = data.getData();
                if (userLiveStatusData != null) {
                    Integer inRoomState = userLiveStatusData.getInRoomState();
                    // Checks run in order: room, then timing, then the task limit, so a user
                    // already in a room sees only the room message.
                    if (inRoomState == 0) {
                        // 不在房间中
                        if (HomeFragment.isTiming()) {
                            Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                        } else if (HomeFragment.getTaskCount(homeFragment) >= 40) {
                            Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                        } else {
                            // Each pass replaces the stored dialog, so submitLearnContent
                            // dismisses the one created last.
                            HomeFragment.setTimeDialog(homeFragment, new CreateTimeDialog());
                            HomeFragment.getTimeDialog(homeFragment).setCallback(new CreateTimeListener(this));
                            Activity act = homeFragment.getActivity();
                            if (act != null) {
                                // If the fragment is detached the dialog is still created and
                                // stored but never shown.
                                act.runOnUiThread(this::showTimeDialog);
                            } else {
                                Log.e("HomeFragment", "onResponse: act is null");
                            }
                        }
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void showTimeDialog() {
        HomeFragment.getTimeDialog(homeFragment).show(homeFragment.getChildFragmentManager(), "CreateTimeDialog");
    }

    /**
     * Failures, like null bodies and non-zero codes, end without any message.
     */
    @Override
    public void onFailure(@NonNull Call<UserLiveStatusResponse> call, @NonNull Throwable t) {

    }
}
