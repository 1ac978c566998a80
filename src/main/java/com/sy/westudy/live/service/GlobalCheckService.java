/*
 * Uses JobScheduler to run a roughly once-a-minute check that starts GlobalSocketService when a
 * user is logged in and the service is not running. onStartCommand schedules job id 10 against
 * this same class. On Android N and later that job is a one-shot with a 60 s minimum latency, and
 * each onStartJob schedules it again, so the check keeps repeating. Older versions use a periodic
 * job instead. onStartJob stores the running instance and its parameters in static fields so that
 * the static stop() can end the job and the service from anywhere.
 */
package com.sy.westudy.live.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import app.api2.LoginChecker;
import app.api2.ServiceUtils;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class GlobalCheckService extends JobService {

    private JobScheduler jobScheduler;
    /**
     * Written by onStartJob and read by stop(). Both stay null until the first job has run on some
     * instance, so stop() does nothing before then.
     */
    private static JobParameters mParameters;
    private static GlobalCheckService mService;
    private JobInfo.Builder builder;

    /**
     * Starts the socket service only when it is not already running and LoginChecker reports a
     * login. From API 26 on, a background start has to use startForegroundService, and
     * GlobalSocketService then calls startForeground in its onCreate.
     */
    private void startSocketService(Context context) {
        Log.e("xxx","执行了");
        if (!ServiceUtils.isServiceRunning(context, GlobalSocketService.class)&&LoginChecker.isLoggedIn()) {
            // The service is not running, so start it.
            Intent intent = new Intent(context, GlobalSocketService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }else {
                context.startService(intent);
            }
        }
    }

    public static void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mService == null) {
                return;
            }
            // Passing false tells the system this job needs no retry. The job itself is still
            // scheduled, so later runs can still happen.
            mService.jobFinished(mParameters, false);
            mService.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //任务id
            builder = new JobInfo.Builder(10, new ComponentName(getPackageName(), GlobalCheckService.class.getName()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //当前设置的间隔时间是1min
                builder.setMinimumLatency(60 * 1000);
            } else {
                // The periodic branch is used only below N. In that branch onStartJob does not
                // reschedule, so the system repeats the job on its own.
                builder.setPeriodic(60 * 1000);
            }
            jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (null != jobScheduler) {
                jobScheduler.schedule(builder.build());
            }
        }
        return START_STICKY;

    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // These assignments must happen before any stop() call can use them. Each new run
        // overwrites the previous instance and parameters.
        mService = this;
        mParameters = params;
        startSocketService(this);
        Log.e("xxx", "onStartJob");
        // Re-arms the one-shot job, building it here when onStartCommand has not run on this
        // instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (builder == null) {
                builder = new JobInfo.Builder(10, new ComponentName(getPackageName(), GlobalCheckService.class.getName()));
                builder.setMinimumLatency(60 * 1000);
            }
            if (jobScheduler == null) {
                jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            }
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        }
        // Returning false reports the work as already finished. The job ends right away, and the
        // next run comes only from the rescheduled one-shot or from the periodic job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("xxx", "onStopJob");
        // When the system stops the job early, this still makes one more attempt to start the
        // socket service. Returning false asks for no retry of this run.
        startSocketService(this);
        return false;
    }

}
