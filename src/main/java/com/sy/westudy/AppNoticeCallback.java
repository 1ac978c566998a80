/*
 * Receives the app-notice list fetched by MainActivity.checkAppVersion and passes a copy to
 * showAppNotices, unless the list is empty, the activity is finishing, destroyed or paused, or
 * three notices were already shown since the last pause.
 */
package com.sy.westudy;

import com.sy.westudy.user.bean.AppNoticeData;

import java.util.ArrayList;
import java.util.List;

import app.api2.WsHttpApi;

public class AppNoticeCallback extends WsHttpApi.Callback<List<AppNoticeData>> {
        public final MainActivity activity;

        public AppNoticeCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<AppNoticeData> data) {
            if (data == null || data.isEmpty() || activity.isFinishing() || activity.isDestroyed() || !MainActivity.activityResumed) {
                return;
            }
            if (MainActivity.noticeShownCount >= 3) {
                return;
            }
            // The list is copied because showAppNotices removes each item as it shows it.
            List<AppNoticeData> queue = new ArrayList<>(data);
            activity.showAppNotices(queue);
        }

        @Override
        public void onError(Throwable t) {
        }
    }
