package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

public abstract class SimpleDownloadListener extends BaseDownloadListener{

    /**
     * Final, so every start reaches onTaskStart; the model argument is never used.
     */
    @Override
    public final void taskStart(@NonNull DownloadTask task,
                        @NonNull Listener1Assist.Listener1Model model) {
        onTaskStart(task);
    }

    /**
     * PRE_ALLOCATE_FAILED is reported like ERROR, and FILE_BUSY and SAME_TASK_BUSY both become
     * onBusy. Any other cause is only logged and no lifecycle callback fires, so subclasses never
     * hear about it.
     */
    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                  @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        switch (cause) {
            case COMPLETED:
                onCompleted(task);
                break;
            case CANCELED:
                onCanceled(task);
                break;
            case ERROR:
            case PRE_ALLOCATE_FAILED:
                // realCause is passed on exactly as received.
                onError(task, realCause);
                break;
            case FILE_BUSY:
            case SAME_TASK_BUSY:
                onBusy(task);
                break;
            default:
                Util.w("DownloadListener3", "Don't support " + cause);
                break;
        }
    }

//生命周期-------------

    /**
     * Enters the task to be executed.
     *
     * @param task the downloading task.
     */
    public abstract void onTaskStart(@NonNull DownloadTask task);

    /**
     * The task has ended because its file or the same task is busy.
     *
     * @param task the download task who is busy.
     */
    public abstract void onBusy(@NonNull DownloadTask task);

    /**
     * The task has completed.
     *
     * @param task the download task has completed.
     */
    public abstract void onCompleted(@NonNull DownloadTask task);

    /**
     * The task has been canceled.
     *
     * @param task the download task has been canceled.
     */
    public abstract void onCanceled(@NonNull DownloadTask task);

    /**
     * The task has failed.
     *
     * @param task  the download task has failed.
     * @param realCause the exception caused the task failed.
     */
    public abstract void onError(@NonNull DownloadTask task,
                                 @NonNull Exception realCause);

}
