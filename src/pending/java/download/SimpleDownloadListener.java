package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import y4.c;

public abstract class SimpleDownloadListener extends BaseDownloadListener{

    /**
     * Final, so every start reaches onTaskStart; the model argument is never used.
     */
    @Override
    public final void c(@NonNull c task,
                        @NonNull k5.a_2.b_2 model) {
        onTaskStart(task);
    }

    /**
     * PRE_ALLOCATE_FAILED is reported like ERROR, and FILE_BUSY and SAME_TASK_BUSY both become
     * onBusy. Any other cause is only logged and no lifecycle callback fires, so subclasses never
     * hear about it.
     */
    @Override
    public void l(@NonNull c task, @NonNull b5.a_2 cause,
                  @Nullable Exception realCause, @NonNull k5.a_2.b_2 model) {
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
                z4.c.y("DownloadListener3", "Don't support " + cause);
                break;
        }
    }

//生命周期-------------

    /**
     * Enters the task to be executed.
     *
     * @param task the downloading task.
     */
    public abstract void onTaskStart(@NonNull DownloadTaskHolder.Task task);

    /**
     * The task has ended because its file or the same task is busy.
     *
     * @param task the download task who is busy.
     */
    public abstract void onBusy(@NonNull c task);

    /**
     * The task has completed.
     *
     * @param task the download task has completed.
     */
    public abstract void onCompleted(@NonNull c task);

    /**
     * The task has been canceled.
     *
     * @param task the download task has been canceled.
     */
    public abstract void onCanceled(@NonNull c task);

    /**
     * The task has failed.
     *
     * @param task  the download task has failed.
     * @param realCause the exception caused the task failed.
     */
    public abstract void onError(@NonNull c task,
                                 @NonNull Exception realCause);

}
