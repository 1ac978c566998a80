/*
 * Keeps the state of a study timer screen and keeps it in step with the server. init either loads
 * a fresh session from the Intent and the server's current learn info, or, after clearResources,
 * resumes the local tick. startLearnTime, stopLearnTime and endLearnTime then move statusLive
 * between 1, 2, 11 and 111, and report each step through WsHttpApi.allTiming or the record calls.
 * While statusLive is 2, timerRunnable recomputes elapsed time from startTime and learnTime about
 * once a second and pushes it to timeLive and callback: mode 1 counts up and mode 2 counts down
 * from targetTime. LiveData.setValue must run on the main thread, so every method and server
 * callback here is expected to run there.
 */
package app.learntime.click;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api2.WsHttpApi;

import com.sy.westudy.learntime.bean.LearnAllData;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnInfo;
import com.sy.westudy.learntime.bean.LearnStopData;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * 学习计时页面的数据模型
 */
public final class LearnTimeDetailViewModel extends ViewModel {
    /**
     * Log tag shared by every Log.e call in this class.
     */
    @NotNull
    public final String tag;
    /**
     * Bound to the looper of the thread that builds the view model; it drives timerRunnable, and
     * reset clears every message posted on it.
     */
    @NotNull
    public final Handler handler;
    /**
     * Set by endLearnWithServer once the type 1 report returns, so a later endLearnTime in status
     * 111 reuses serverMinutes instead of reporting again.
     */
    public boolean studySaved;
    /**
     * Content id sent with every allTiming and editLearnTimeContent call; -1 until it is taken
     * from the Intent or the server's learn info.
     */
    public int contentId;
    /**
     * Study name shown on screen and sent as the learn name in each allTiming call; a null value
     * is sent as an empty string.
     */
    @NotNull
    public MutableLiveData<String> learnNameLive;
    /**
     * 1 counts up to an 8 hour cap and 2 counts down from targetTime; with any other value
     * timerRunnable keeps reposting without updating the time.
     */
    public int mode;
    /**
     * Timer state. 0 holds before the server's learn info arrives or when the server state is
     * unknown. 1 is ready to start. 2 is running, the only state in which timerRunnable ticks. 11
     * is stopped and can be resumed through startLearnTime. 111 is finished.
     */
    @NotNull
    public MutableLiveData<Integer> statusLive;
    /**
     * Milliseconds shown on screen: elapsed time in mode 1, or remaining time clamped at 0 in mode
     * 2.
     */
    @NotNull
    public final MutableLiveData<Long> timeLive;
    /**
     * -1 until init reads the saved user id from preferences.
     */
    public long userId;
    /**
     * Filled asynchronously by getTaUserInfo and true only when vipStatus is 1, so isVip reads
     * false until that reply arrives.
     */
    public boolean vip;

    /**
     * 开始计时的时间
     */
    public long startTime;

    /**
     * 学习时间
     */
    public long learnTime;

    /**
     * 目标时间，倒计时模式使用
     */
    public long targetTime;
    /**
     * Study minutes as counted by the server, taken from saveLearnRecord or from the type 1
     * report, and passed to endLearnTime's onSuccess.
     */
    public int serverMinutes;
    /**
     * When true, init starts the timer right after the server reports learn status 1.
     */
    public boolean quickStart;
    /**
     * Set by clearResources; the next init then resumes the existing session locally instead of
     * rereading the Intent and the server.
     */
    public boolean released;
    /**
     * Becomes true only when a mode 2 countdown reaches zero inside timerRunnable; reset does not
     * clear it.
     */
    @NotNull
    public MutableLiveData<Boolean> finishedLive;
    /**
     * Read from the Intent's bgText and bgUrl extras, and empty when an extra is missing.
     */
    @NotNull
    public String bgText;
    @NotNull
    public String bgUrl;
    /**
     * Receives the value of every tick; defaults to a no-op so timerRunnable can always invoke it.
     */
    @NotNull
    public Function1<? super Long, Unit> callback;

    /**
     * 计时器，约每秒执行一次
     */
    @NotNull
    public final Runnable timerRunnable;

    /**
     * 构造函数，初始化参数
     */
    public LearnTimeDetailViewModel() {
        this.tag = "LearnTimeDetail_VM";
        this.handler = new Handler();
        this.userId = -1L;
        this.mode = 1;
        this.learnNameLive = new MutableLiveData();
        this.bgText = "";
        this.bgUrl = "";
        this.contentId = -1;
        this.statusLive = new MutableLiveData();
        this.timeLive = new MutableLiveData();
        this.finishedLive = new MutableLiveData(false);
        this.callback = it -> Unit.INSTANCE;
        // Each run stops unless statusLive is 2 and startTime is set, so removing the callback or
        // changing the status ends the loop. The total is computed as now minus startTime plus
        // learnTime from the wall clock, so a late run does not add drift.
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {
                Integer status = LearnTimeDetailViewModel.this.getStatusLive().getValue();
                if (status == null || status != 2) {
                    return;
                }

                // startTime is 0 when no running stretch has begun (reset clears it), so no
                // elapsed time can be computed.
                if (LearnTimeDetailViewModel.this.startTime == 0L) {
                    return;
                }

                long time;
                if (LearnTimeDetailViewModel.this.getMode() == 1) {
                    // Example: learnTime 600000 from earlier stretches and a stretch that started
                    // 5000 ms ago give 605000.
                    time = System.currentTimeMillis() - LearnTimeDetailViewModel.this.startTime + LearnTimeDetailViewModel.this.learnTime;
                    // 正计时最长 8 小时
                    if (time >= 28800000L) {
                        time = 28800000L;
                    }

                    Log.e(LearnTimeDetailViewModel.this.tag, "run:mode1 time:" + time);
                    LearnTimeDetailViewModel.this.getTimeLive().setValue(time);
                    LearnTimeDetailViewModel.this.getCallback().invoke(time);
                    // Reaching the 28800000 ms cap (8 × 3600 × 1000) ends the session: the status
                    // moves to 111 and no further run is posted, while finishedLive stays false in
                    // this mode.
                    if (time >= 28800000L) {
                        LearnTimeDetailViewModel.this.getStatusLive().setValue(111);
                        return;
                    }
                } else if (LearnTimeDetailViewModel.this.getMode() == 2) {
                    // Example: targetTime 1500000 (25 minutes), learnTime 0 and 1000000 ms since
                    // startTime leave 500000. An overshoot goes negative here but is shown as 0.
                    time = LearnTimeDetailViewModel.this.targetTime - (System.currentTimeMillis() - LearnTimeDetailViewModel.this.startTime + LearnTimeDetailViewModel.this.learnTime);
                    LearnTimeDetailViewModel.this.getTimeLive().setValue(time <= 0L ? 0L : time);
                    // The callback gets the clamped value read back from timeLive, not the raw
                    // difference.
                    LearnTimeDetailViewModel.this.getCallback().invoke(LearnTimeDetailViewModel.this.getTimeLive().getValue());
                    Log.e(LearnTimeDetailViewModel.this.tag, "run:mode2 time:" + time);
                    // Reaching zero ends the countdown: status becomes 111, finishedLive becomes
                    // true, and nothing more is posted.
                    if (time <= 0L) {
                        LearnTimeDetailViewModel.this.getStatusLive().setValue(111);
                        LearnTimeDetailViewModel.this.getFinishedLive().setValue(true);
                        return;
                    }
                }

                // Reposting every 990 ms refreshes slightly more than once a second; because the
                // value is read from the clock, the delay changes only how often the display
                // refreshes, not the total.
                LearnTimeDetailViewModel.this.handler.postDelayed(this, 990L);
            }
        };
    }

    /**
     * 根据 Intent 初始化页面数据
     */
    public final void init(@NotNull Intent intent) {
        Log.e(this.tag, "init: init");
        Log.e(this.tag, "当前数据:isInit:" + this.released + " userid:" + this.userId + " isQuickStart:" + this.quickStart
                + " contentId:" + this.contentId + " mode:" + this.mode + " minutes:" + this.targetTime
                + " learnName:" + this.learnNameLive.getValue() + " bgText:" + this.bgText + " bgUrl:" + this.bgUrl);
        // Dropping any pending tick first keeps a repeated init from running two timer loops.
        this.handler.removeCallbacks(this.timerRunnable);
        // Resume path after clearResources restarts only a running session. It folds the stretch
        // so far into learnTime and starts a new stretch now; clearResources does not move
        // startTime, so the time spent away is counted too.
        if (this.released) {
            Integer status = this.statusLive.getValue();
            if (status != null && status == 2) {
                if (this.startTime != 0L) {
                    this.learnTime += System.currentTimeMillis() - this.startTime;
                }
                this.startTime = System.currentTimeMillis();
                this.handler.postDelayed(this.timerRunnable, 1000L);
            }

        } else {
            // The user id comes from shared preferences rather than the Intent, and is -1 when
            // absent.
            this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
            this.quickStart = intent.getBooleanExtra("quickStart", false);
            this.contentId = intent.getIntExtra("contentId", -1);
            this.mode = intent.getIntExtra("mode", 1);
            // Converts minutes to milliseconds: for example, min 25 gives 1500000, and a missing
            // extra gives 0.
            this.targetTime = (long)(intent.getIntExtra("min", 0) * 60 * 1000);
            String extra = intent.getStringExtra("learnContent");
            if (extra == null) {
                extra = "";
            }

            this.learnNameLive.setValue(extra);
            extra = intent.getStringExtra("bgText");
            if (extra == null) {
                extra = "";
            }

            this.bgText = extra;
            extra = intent.getStringExtra("bgUrl");
            if (extra == null) {
                extra = "";
            }

            this.bgUrl = extra;
            // A fresh session starts with nothing accumulated; the server reply may replace this
            // value.
            this.learnTime = 0L;
            Log.e(this.tag, "上一页面传入:isInit:" + this.released + " userid:" + this.userId + " isQuickStart:" + this.quickStart
                    + " contentId:" + this.contentId + " mode:" + this.mode + " minutes:" + this.targetTime
                    + " learnName:" + this.learnNameLive.getValue() + " bgText:" + this.bgText + " bgUrl:" + this.bgUrl
                    + " learnTime:" + this.learnTime);
            // Status 0 and time 0 hold until getLearnInfo answers.
            this.statusLive.setValue(0);
            this.timeLive.setValue(0L);
            WsHttpApi api = WsHttpApi.INSTANCE;
            // Runs alongside getLearnInfo and only sets vip; nothing here depends on which reply
            // arrives first.
            api.getTaUserInfo(this.userId, new WsHttpApi.Callback<PersonalInfo>() {
                @Override
                public void onSuccess(@NotNull PersonalInfo result) {
                    Log.e(LearnTimeDetailViewModel.this.tag, "onSuccess: 用户状态:" + new com.google.gson.Gson().toJson(result));
                    LearnTimeDetailViewModel.this.vip = result.getVipStatus() == 1;
                }
            });
            api.getLearnInfo(this.userId, new WsHttpApi.Callback<LearnInfo>() {
                @Override
                public void onSuccess(@NotNull LearnInfo result) {
                    Log.e(LearnTimeDetailViewModel.this.tag, "onSuccess: 学习计时状态:" + new com.google.gson.Gson().toJson(result));
                    int newStatus;
                    boolean resumeTimer;
                    // Maps the server's learn status onto statusLive: 1 starts fresh, 2 and 13
                    // resume a running session, 12 restores a stopped one, and anything else
                    // becomes 0.
                    switch (result.getLearnStatus()) {
                        case 1:
                            LearnTimeDetailViewModel.this.getStatusLive().setValue(1);
                            // Status 1 keeps the Intent's mode, target and content and clears
                            // accumulated time; in mode 2 the display starts at the full target.
                            LearnTimeDetailViewModel.this.learnTime = 0L;
                            if (LearnTimeDetailViewModel.this.getMode() == 2) {
                                LearnTimeDetailViewModel.this.getTimeLive().setValue(LearnTimeDetailViewModel.this.targetTime);
                            }

                            // Quick start goes straight through startLearnTime, which sees status
                            // 1 and sends the type 11 start report.
                            if (LearnTimeDetailViewModel.this.quickStart) {
                                Log.e(LearnTimeDetailViewModel.this.tag, "onSuccess: 快速开始");
                                LearnTimeDetailViewModel.this.startLearnTime();
                            }

                            return;
                        case 2:
                            resumeTimer = true;
                            newStatus = 2;
                            break;
                        case 12:
                            resumeTimer = false;
                            newStatus = 11;
                            break;
                        case 13:
                            resumeTimer = true;
                            newStatus = 2;
                            break;
                        default:
                            resumeTimer = false;
                            newStatus = 0;
                    }

                    Log.e(LearnTimeDetailViewModel.this.tag, "onSuccess: 恢复学习状态");
                    // Every other status restores the server's session and overwrites the Intent's
                    // values. The server's learn time is scaled by 1000 into milliseconds, and the
                    // mode, target minutes and content id are taken as given.
                    LearnTimeDetailViewModel.this.learnTime = result.getLearnTime() * 1000;
                    LearnTimeDetailViewModel.this.setMode(result.getModel());
                    LearnTimeDetailViewModel.this.targetTime = (long)(result.getMinutes() * 60 * 1000);
                    LearnTimeDetailViewModel.this.contentId = result.getContentId();
                    String learnName = result.getLearnName();
                    if (learnName == null) {
                        learnName = "";
                    }

                    LearnTimeDetailViewModel.this.getLearnName().setValue(learnName);
                    // The restored display follows the same rules as timerRunnable: capped at 8
                    // hours in mode 1, and remaining time floored at 0 in mode 2.
                    if (LearnTimeDetailViewModel.this.getMode() == 1) {
                        long learned = LearnTimeDetailViewModel.this.learnTime;
                        LearnTimeDetailViewModel.this.getTimeLive().setValue(learned < 28800000L ? learned : 28800000L);
                    } else if (LearnTimeDetailViewModel.this.getMode() == 2) {
                        long remaining = LearnTimeDetailViewModel.this.targetTime - LearnTimeDetailViewModel.this.learnTime;
                        LearnTimeDetailViewModel.this.getTimeLive().setValue(remaining <= 0L ? 0L : remaining);
                    }

                    // A resumed run starts a new stretch now, which adds to the restored
                    // learnTime.
                    if (resumeTimer) {
                        LearnTimeDetailViewModel.this.startTime = System.currentTimeMillis();
                        LearnTimeDetailViewModel.this.handler.postDelayed(LearnTimeDetailViewModel.this.timerRunnable, 1000L);
                    }

                    // Set after the time values, so observers of statusLive find timeLive already
                    // restored.
                    LearnTimeDetailViewModel.this.getStatusLive().setValue(newStatus);
                }
            });
        }
    }

    /**
     * 倒计时是否已结束
     */
    @NotNull
    public final MutableLiveData<Boolean> getFinishedLive() {
        return this.finishedLive;
    }

    /**
     * 上报学习状态【类型13】
     */
    public final void requestLearnData(@NotNull Function1<? super LearnAllData, Unit> callback) {
        // Reports type 13 for the current user, name and content, and hands only a successful
        // reply to callback.
        String learnName = this.learnNameLive.getValue();
        if (learnName == null) {
            learnName = "";
        }

        WsHttpApi.INSTANCE.allTiming(13, learnName, this.userId, this.contentId, new WsHttpApi.Callback<LearnAllData>() {
            @Override
            public void onSuccess(@NotNull LearnAllData result) {
                callback.invoke(result);
            }
        });
    }

    /**
     * 重置计时状态
     */
    public final void reset() {
        // Passing null removes every pending callback and message on this handler, not just
        // timerRunnable.
        this.handler.removeCallbacksAndMessages((Object)null);
        this.vip = false;
        this.released = false;
        this.mode = 1;
        this.quickStart = false;
        this.contentId = -1;
        this.targetTime = 0L;
        this.startTime = 0L;
        this.learnTime = 0L;
        this.serverMinutes = 0;
        // Ends in status 1, from which startLearnTime sends a new type 11 start. learnNameLive,
        // timeLive, finishedLive and studySaved are left as they are.
        this.statusLive.setValue(1);
    }

    /**
     * 提交背景信息到服务器
     */
    public final void submitBackground(@NotNull String url, @NotNull String text) {
        // Sends url and text with null in the visibility slot for the current contentId; the reply
        // is ignored.
        WsHttpApi.INSTANCE.editLearnTimeContent(url, text, (Boolean)null, this.contentId, new WsHttpApi.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 提交可见状态
     */
    public final void submitVisibility(boolean isVisible) {
        // Sends only the visibility flag, with null url and text, for the current contentId; the
        // reply is ignored.
        WsHttpApi.INSTANCE.editLearnTimeContent((String)null, (String)null, isVisible, this.contentId, new WsHttpApi.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }
        });
    }

    /**
     * 设置是否已向服务器提交结束计时
     */
    public final void setStudySaved(boolean saved) {
        this.studySaved = saved;
    }

    /**
     * 设置 模式 的内容
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置 回调 的内容
     */
    public final void setCallback(@NotNull Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    /**
     * 开始计时
     */
    public final void startLearnTime() {
        Integer status = this.statusLive.getValue();
        Log.e(this.tag, "startLearnTime: 开始计时 status:" + status);
        this.handler.removeCallbacks(this.timerRunnable);
        // The old status was read before this overwrite. Setting 2 marks the session running and
        // lets the later tick pass its status check, even before the server answers.
        this.statusLive.setValue(2);
        if (status != null) {
            if (status == 1) {
                // From status 1 the start is reported as type 11, and the stretch begins only when
                // the server answers, so the wait for the reply is not counted. In mode 2 the
                // first tick comes after 800 ms instead of 1000.
                this.startLearnInternal(result -> {
                    LearnTimeDetailViewModel.this.startTime = System.currentTimeMillis();
                    long delay = LearnTimeDetailViewModel.this.getMode() == 2 ? 800L : 1000L;
                    LearnTimeDetailViewModel.this.handler.postDelayed(LearnTimeDetailViewModel.this.timerRunnable, delay);
                    Log.e(LearnTimeDetailViewModel.this.tag, "startLearnTime: 开始计时 status:" + status + " startTime"
                            + LearnTimeDetailViewModel.this.startTime + " learnTime:" + LearnTimeDetailViewModel.this.learnTime);
                    return Unit.INSTANCE;
                });
                return;
            }

            // From 11 the resume is reported as type 14; learnTime already holds the earlier
            // stretches, so counting carries on from that total. Any other status, including null,
            // stays at 2 with no tick posted.
            if (status == 11) {
                this.requestLearnAll(result -> {
                    LearnTimeDetailViewModel.this.startTime = System.currentTimeMillis();
                    LearnTimeDetailViewModel.this.handler.postDelayed(LearnTimeDetailViewModel.this.timerRunnable, 1000L);
                    Log.e(LearnTimeDetailViewModel.this.tag, "startLearnTime: 开始计时 status:" + status + " startTime"
                            + LearnTimeDetailViewModel.this.startTime + " learnTime:" + LearnTimeDetailViewModel.this.learnTime);
                    return Unit.INSTANCE;
                });
            }
        }

    }

    /**
     * 上报开始计时【类型11】
     */
    public final void startLearnInternal(Function1<? super LearnAllData, Unit> callback) {
        // Same request as requestLearnData but with type 11; startLearnTime uses it for a fresh
        // start.
        String learnName = this.learnNameLive.getValue();
        if (learnName == null) {
            learnName = "";
        }

        WsHttpApi.INSTANCE.allTiming(11, learnName, this.userId, this.contentId, new WsHttpApi.Callback<LearnAllData>() {
            @Override
            public void onSuccess(@NotNull LearnAllData result) {
                callback.invoke(result);
            }
        });
    }

    /**
     * 停止计时
     */
    public final void stopLearnTime() {
        Integer status = this.statusLive.getValue();
        Log.e(this.tag, "stopLearnTime: 停止计时 status:" + status);
        // Only a running session can stop; a null status is ignored as well.
        if (status != null) {
            if (status != 2) {
                return;
            }

            this.handler.removeCallbacks(this.timerRunnable);
            if (this.startTime != 0L) {
                // Folds the current stretch into learnTime, so the next resume sets a new
                // startTime and carries on from the same total.
                this.learnTime += System.currentTimeMillis() - this.startTime;
            }
            this.statusLive.setValue(11);
            // Reports type 13 after the local state is already stopped; the reply is only logged.
            this.requestLearnData(result -> {
                Log.e(LearnTimeDetailViewModel.this.tag, "stopLearnTime: 停止计时 status:" + status + " startTime"
                        + LearnTimeDetailViewModel.this.startTime + " learnTime:" + LearnTimeDetailViewModel.this.learnTime);
                return Unit.INSTANCE;
            });
        }

    }

    /**
     * 清理相关的资源
     */
    public final void clearResources() {
        // Stops ticking but keeps startTime, so the next init counts the time spent away when it
        // resumes.
        this.handler.removeCallbacks(this.timerRunnable);
        this.released = true;
    }

    /**
     * 请求学习全部数据【类型14】
     */
    public final void requestLearnAll(@NotNull Function1<? super LearnAllData, Unit> callback) {
        String learnName = this.learnNameLive.getValue();
        if (learnName == null) {
            learnName = "";
        }

        WsHttpApi.INSTANCE.allTiming(14, learnName, this.userId, this.contentId, new WsHttpApi.Callback<LearnAllData>() {
            @Override
            public void onSuccess(@NotNull LearnAllData result) {
                callback.invoke(result);
            }
        });
    }

    /**
     * 结束计时并提交
     */
    public final void endLearnTime(boolean isSave, @NotNull Function1<? super Integer, Unit> onSuccess) {
        final Integer status = this.statusLive.getValue();
        Log.e(this.tag, "endLearnTime: 结束并提交计时 status:" + status);
        // When the session has not yet ended, this stops the timer, clears session fields through
        // reset, marks status 111 and asks the server. With isSave it calls getNotSaveLearnRecord
        // and then passes on the stored serverMinutes; otherwise it calls saveLearnRecord and
        // takes that reply's studyMinutes as serverMinutes.
        if (status == null || status != 111) {
            this.handler.removeCallbacks(this.timerRunnable);
            this.reset();
            this.learnTime += System.currentTimeMillis() - this.startTime;
            this.statusLive.setValue(111);
            if (isSave) {
                WsHttpApi.INSTANCE.getNotSaveLearnRecord(new WsHttpApi.Callback<LearnContentBean>() {
                    @Override
                    public void onSuccess(@NotNull LearnContentBean result) {
                        Log.e(LearnTimeDetailViewModel.this.tag, "endLearnTime: 结束并提交计时 是否保存:" + isSave
                                + " status:" + String.valueOf(status) + " learnTime:" + LearnTimeDetailViewModel.this.learnTime
                                + " serverCountMin:" + LearnTimeDetailViewModel.this.serverMinutes);
                        onSuccess.invoke(LearnTimeDetailViewModel.this.serverMinutes);
                    }
                });
            } else {
                WsHttpApi.INSTANCE.saveLearnRecord(new WsHttpApi.Callback<LearnStopData>() {
                    @Override
                    public void onSuccess(@NotNull LearnStopData result) {
                        LearnTimeDetailViewModel.this.serverMinutes = result.getStudyMinutes();
                        Log.e(LearnTimeDetailViewModel.this.tag, "endLearnTime: 结束并提交计时 是否保存:" + isSave
                                + " status:" + String.valueOf(status) + " learnTime:" + LearnTimeDetailViewModel.this.learnTime
                                + " serverCountMin:" + LearnTimeDetailViewModel.this.serverMinutes);
                        onSuccess.invoke(LearnTimeDetailViewModel.this.serverMinutes);
                    }
                });
            }

        } else {
            Log.e(this.tag, "endLearnTime: 结束并提交计时 status:" + status + " 直接执行后续操作");
            // Already 111, for example after the timer hit its limit: the type 1 report is sent
            // once through endLearnWithServer, or serverMinutes is reused if that has already
            // happened.
            if (!this.studySaved) {
                this.endLearnWithServer(onSuccess);
            } else {
                onSuccess.invoke(this.serverMinutes);
            }

        }
    }

    /**
     * 向服务器提交结束计时，并回调服务器统计的学习分钟数
     */
    public final void endLearnWithServer(Function1<? super Integer, Unit> callback) {
        // Sends the type 1 report. On reply it sets studySaved, adds the time since startTime to
        // learnTime, and hands the server's studyMinutes to callback.
        this.requestLearnRecord(result -> {
            LearnTimeDetailViewModel.this.setStudySaved(true);
            LearnTimeDetailViewModel.this.learnTime += System.currentTimeMillis() - LearnTimeDetailViewModel.this.startTime;
            LearnTimeDetailViewModel.this.serverMinutes = result.getStudyMinutes();
            Log.e(LearnTimeDetailViewModel.this.tag, "endLearnTime: 结束并提交计时 status:"
                    + String.valueOf(LearnTimeDetailViewModel.this.getStatusLive().getValue())
                    + " learnTime:" + LearnTimeDetailViewModel.this.learnTime
                    + " serverCountMin:" + LearnTimeDetailViewModel.this.serverMinutes);
            callback.invoke(LearnTimeDetailViewModel.this.serverMinutes);
            return Unit.INSTANCE;
        });
    }

    /**
     * 请求学习记录数据【类型1】
     */
    public final void requestLearnRecord(@NotNull Function1<? super LearnAllData, Unit> callback) {
        // Type 1 request with the same name, user and content arguments as the other allTiming
        // calls; only a successful reply reaches callback.
        String learnName = this.learnNameLive.getValue();
        if (learnName == null) {
            learnName = "";
        }

        WsHttpApi.INSTANCE.allTiming(1, learnName, this.userId, this.contentId, new WsHttpApi.Callback<LearnAllData>() {
            @Override
            public void onSuccess(@NotNull LearnAllData result) {
                callback.invoke(result);
            }
        });
    }

    /**
     * 检查是否是VIP用户
     */
    public final boolean isVip() {
        return this.vip;
    }

    /**
     * 获取 学习名称
     */
    @NotNull
    public final MutableLiveData<String> getLearnName() {
        return this.learnNameLive;
    }

    /**
     * 获取 模式
     */
    public final int getMode() {
        return this.mode;
    }

    /**
     * 获取 回调
     */
    @NotNull
    public final Function1<Long, Unit> getCallback() {
        // The cast holds because a function that accepts any supertype of Long also accepts a
        // Long.
        return (Function1<Long, Unit>) this.callback;
    }

    /**
     * 获取 时间显示的数据
     */
    @NotNull
    public final MutableLiveData<Long> getTimeLive() {
        return this.timeLive;
    }

    /**
     * 获取 状态显示的数据
     */
    @NotNull
    public final MutableLiveData<Integer> getStatusLive() {
        return this.statusLive;
    }

    /**
     * 获取用户所在房间的状态
     */
    public final void fetchUserLiveStatus(@NotNull Function1<? super Integer, Unit> callback) {
        // Queries the current user's room state with null as the first argument and passes
        // getInRoomState to callback unchanged, even when it is null.
        WsHttpApi.INSTANCE.getUserLiveStatus(null, this.userId, new WsHttpApi.Callback<UserLiveStatusData>() {
            @Override
            public void onSuccess(@NotNull UserLiveStatusData result) {
                Integer roomState = result.getInRoomState();
                callback.invoke(roomState);
            }
        });
    }
}
