/*
 * Caches in static fields whether the current user may speak in live rooms and why not, refreshing
 * from the server when the cache is older than five minutes. Each public check first calls
 * syncUid, which wipes the cache when the stored uid has changed, then either answers from the
 * cache or calls loadPermissionData. That sends idCardPrecheck through WsHttpApi with a
 * SpeakPermissionCallback. On success the callback writes the result into the static fields and
 * then runs the wrapped action, which reads the fields back and passes them to the caller's
 * callback. On error the action still runs with whatever the fields held.
 */
package app.api2;

import com.sy.westudy.user.bean.CanSpeakData;
import com.sy.westudy.user.bean.LivePermissionReasonCode;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LiveSpeakPermission {
    @NotNull
    public static final LiveSpeakPermission INSTANCE = new LiveSpeakPermission();
    public static boolean canSpeak;
    @NotNull
    public static LivePermissionReasonCode reasonCode = LivePermissionReasonCode.NONE;
    @NotNull
    public static String reasonMsg = "";
    public static boolean realNameVerified;
    public static boolean faceVerified;
    /**
     * Milliseconds of the last successful load; 0 means never loaded, which isExpired treats as
     * expired.
     */
    public static long lastCheckTime;
    /**
     * -1 means no uid has been read yet; the stored uid reads as 0 when absent, so 0 and -1
     * differ.
     */
    public static long cachedUid = -1;

    /**
     * Reads the static fields when invoked, not when built, so the caller gets the values just
     * written by a successful response, or the old values after an error.
     */
    private static final class ReasonCallbackAction extends Lambda<Unit> implements Function0<Unit> {
        final Function3<Boolean, LivePermissionReasonCode, String, Unit> $callback;

        ReasonCallbackAction(Function3<? super Boolean, ? super LivePermissionReasonCode, ? super String, Unit> function3) {
            super(0);
            this.$callback = (Function3<Boolean, LivePermissionReasonCode, String, Unit>) function3;
        }

        @Override
        public Unit invoke() {
            Function3<Boolean, LivePermissionReasonCode, String, Unit> function3 = this.$callback;
            boolean canSpeak = LiveSpeakPermission.getCanSpeak();
            LivePermissionReasonCode reasonCode = LiveSpeakPermission.getReasonCode();
            String reasonMsg = LiveSpeakPermission.getReasonMsg();
            function3.invoke(Boolean.valueOf(canSpeak), reasonCode, reasonMsg);
            return Unit.INSTANCE;
        }
    }

    /**
     * Like ReasonCallbackAction, but passes only the real-name flag, read at invoke time.
     */
    private static final class BoolCallbackAction extends Lambda<Unit> implements Function0<Unit> {
        final Function1<Boolean, Unit> $callback;

        BoolCallbackAction(Function1<? super Boolean, Unit> function1) {
            super(0);
            this.$callback = (Function1<Boolean, Unit>) function1;
        }

        @Override
        public Unit invoke() {
            Function1<Boolean, Unit> function1 = this.$callback;
            boolean isRealNameVerified = LiveSpeakPermission.isRealNameVerified();
            function1.invoke(Boolean.valueOf(isRealNameVerified));
            return Unit.INSTANCE;
        }
    }

    /**
     * Shared action for refreshRealNameVerified, where no caller waits on the result.
     */
    private static final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
        public static final NoOpAction INSTANCE = new NoOpAction();

        NoOpAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    private static final class SpeakPermissionCallback extends WsHttpApi.Callback<CanSpeakData> {
        private final Function0<Unit> callback;

        SpeakPermissionCallback(Function0<Unit> function0) {
            this.callback = function0;
        }

        @Override
        public void onSuccess(@NotNull CanSpeakData result) {
            LivePermissionReasonCode code;
            Intrinsics.checkNotNullParameter(result, "result");
            LiveSpeakPermission.setCanSpeak(result.getAllowed());
            LivePermissionReasonCode[] values = LivePermissionReasonCode.values();
            int length = values.length;
            int i = 0;
            // 按名称匹配服务端返回的原因码，未匹配时为 NONE
            while (true) {
                if (i >= length) {
                    code = null;
                    break;
                }
                LivePermissionReasonCode candidate = values[i];
                if (Intrinsics.areEqual(candidate.name(), result.getReasonCode())) {
                    code = candidate;
                    break;
                }
                i++;
            }

            LivePermissionReasonCode livePermissionReasonCode = code;
            if (livePermissionReasonCode == null) {
                livePermissionReasonCode = LivePermissionReasonCode.NONE;
            }

            LiveSpeakPermission.setReasonCode(livePermissionReasonCode);
            LiveSpeakPermission.setReasonMsg(result.getReasonMsg());
            LiveSpeakPermission.setFaceVerified(result.getFaceVerified());
            // Real-name status comes only from the reason code: any code other than NOT_REAL_NAME,
            // NONE included, counts as verified even when speaking is not allowed.
            LiveSpeakPermission.setRealNameVerified(LiveSpeakPermission.getReasonCode() != LivePermissionReasonCode.NOT_REAL_NAME);
            // The time is stamped only on success, so after an error lastCheckTime is unchanged.
            LiveSpeakPermission.setLastCheckTime(System.currentTimeMillis());
            this.callback.invoke();
        }

        @Override
        public void onError(@NotNull Throwable t) {
            Intrinsics.checkNotNullParameter(t, "t");
            // Failure leaves every field untouched, but the action still runs so the caller gets
            // an answer, possibly from just-reset defaults.
            this.callback.invoke();
        }
    }

    private LiveSpeakPermission() {
    }

    public static final boolean getCanSpeak() {
        return canSpeak;
    }

    public static final void setCanSpeak(boolean z) {
        canSpeak = z;
    }

    public static final LivePermissionReasonCode getReasonCode() {
        return reasonCode;
    }

    public static final void setReasonCode(LivePermissionReasonCode livePermissionReasonCode) {
        reasonCode = livePermissionReasonCode;
    }

    public static final String getReasonMsg() {
        return reasonMsg;
    }

    public static final void setReasonMsg(String str) {
        reasonMsg = str;
    }

    public static final boolean isRealNameVerified() {
        return realNameVerified;
    }

    public static final void setRealNameVerified(boolean z) {
        realNameVerified = z;
    }

    public static final void setFaceVerified(boolean z) {
        faceVerified = z;
    }

    public static final void setLastCheckTime(long j) {
        lastCheckTime = j;
    }

    public final void checkSpeakPermission(@NotNull Function3<? super Boolean, ? super LivePermissionReasonCode, ? super String, Unit> function3) {
        Intrinsics.checkNotNullParameter(function3, "callback");
        syncUid();
        // A cached false is never reused and always triggers a reload; a cached true is reused
        // until it expires.
        if (!canSpeak || isExpired()) {
            loadPermissionData(new ReasonCallbackAction(function3));
        } else {
            function3.invoke(Boolean.valueOf(canSpeak), reasonCode, reasonMsg);
        }
    }

    public final void checkRealNameVerified(@NotNull Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkNotNullParameter(function1, "callback");
        syncUid();
        // Same rule as checkSpeakPermission: only a fresh true is answered from the cache.
        if (!realNameVerified || isExpired()) {
            loadPermissionData(new BoolCallbackAction(function1));
        } else {
            function1.invoke(Boolean.valueOf(realNameVerified));
        }
    }

    public final boolean refreshRealNameVerified() {
        syncUid();
        // realNameVerified is read right after loadPermissionData returns; if WsHttpApi finishes
        // the request later, this is the cached value, not the fresh one.
        loadPermissionData(NoOpAction.INSTANCE);
        return realNameVerified;
    }

    /**
     * Restores every field to its initial value, so the next check reloads because lastCheckTime
     * is 0.
     */
    public final void reset() {
        cachedUid = -1;
        canSpeak = false;
        reasonCode = LivePermissionReasonCode.NONE;
        reasonMsg = "";
        realNameVerified = false;
        faceVerified = false;
        lastCheckTime = 0;
    }

    public final void syncUid() {
        // Example: cachedUid 100 and stored uid 200 means reset clears everything and cachedUid
        // becomes 200. A removed uid key reads as 0, which differs from a real uid, so logging out
        // also resets.
        long j = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0);
        if (cachedUid != j) {
            reset();
            cachedUid = j;
        }
    }

    public final boolean isExpired() {
        // 300000 ms is five minutes. A check at t is still fresh at t+300000 and expired at
        // t+300001, because the comparison is strict.
        return lastCheckTime <= 0 || System.currentTimeMillis() - lastCheckTime > 300000;
    }

    public final void loadPermissionData(@NotNull Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "callback");
        // Fills the uid only when it is unset, so a later syncUid does not see a false change.
        if (cachedUid == -1) {
            cachedUid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0);
        }
        WsHttpApi.INSTANCE.idCardPrecheck(new SpeakPermissionCallback(function0));
    }
}
