/*
 * Bridges okdownload's per-block DownloadListener events into a Listener1Assist, which folds them
 * into the per-task Listener1Callback methods that subclasses implement. The constructor registers
 * this object as the assist's callback, so anything handed to the assist comes back through
 * taskStart, taskEnd and the other Listener1Callback methods, along with a per-task model. Start,
 * end, breakpoint-resume, from-beginning, connect-end and progress events are forwarded.
 * Trial-connect, connect-start, fetch-start and fetch-end events stop here unless a subclass
 * overrides them.
 */
package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

public abstract class BaseDownloadListener implements DownloadListener, Listener1Assist.Listener1Callback {

    /**
     * Every forwarding method uses this one assist, and it is public so outside code can reach the
     * same assist this listener feeds.
     */
    public final Listener1Assist dispatcher;

    public BaseDownloadListener(Listener1Assist dispatcher) {
        this.dispatcher = dispatcher;
        // Without this registration the assist has no callback, and the Listener1Callback methods
        // of subclasses are not reached.
        this.dispatcher.setCallback(this);
    }

    public BaseDownloadListener() {
        this(new Listener1Assist());
    }

    /**
     * Final so a subclass cannot skip the assist; it receives the start through the callback's
     * taskStart(task, model) instead.
     */
    @Override
    public final void taskStart(@NonNull DownloadTask task) {
        dispatcher.taskStart(task);
    }

    @Override
    public final void taskEnd(@NonNull DownloadTask task,
                        @NonNull EndCause cause,
                        @Nullable Exception realCause) {
        dispatcher.taskEnd(task, cause, realCause);
    }


    @Override
    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

    }

    @Override
    public void downloadFromBreakpoint(@NonNull DownloadTask task,
                  @NonNull BreakpointInfo model) {
        this.dispatcher.downloadFromBreakpoint(task, model);
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex,
                  @NonNull Map<String, List<String>> headerFields) {

    }

    @Override
    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo model,
                  @NonNull ResumeFailedCause info) {
        this.dispatcher.downloadFromBeginning(task, model, info);
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                  @NonNull Map<String, List<String>> headerFields) {
        // Only the task reaches the assist; the block index, response code and headers are not
        // passed on.
        this.dispatcher.connectEnd(task);
    }

    @Override
    public void connectTrialEnd(@NonNull DownloadTask task, int code,
                  @NonNull Map<String, List<String>> headerFields) {

    }

    @Override
    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

    }

    @Override
    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long incrementBlockOffset) {
        // The block index is dropped, so the assist gets only the byte increment, counted against
        // the task as a whole.
        this.dispatcher.fetchProgress(task, incrementBlockOffset);
    }

    @Override
    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> headerFields) {

    }
}
