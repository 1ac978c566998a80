package download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import y4.c;

public abstract class BaseDownloadListener implements y4.a_2, k5.a_2.a_3 {

    public final k5.a_2 dispatcher;

    /**
     * The dispatcher is fixed for the listener's lifetime and is handed this listener as soon as
     * it is built, before any subclass constructor runs.
     */
    public BaseDownloadListener(k5.a_2 dispatcher) {
        this.dispatcher = dispatcher;
        this.dispatcher.g(this);
    }

    public BaseDownloadListener() {
        this(new k5.a_2());
    }

    /**
     * Final so that subclasses cannot stop these two callbacks from reaching the dispatcher.
     */
    @Override
    public final void a(@NonNull c task) {
        dispatcher.i(task);
    }

    @Override
    public final void b(@NonNull c task,
                        @NonNull b5.a_2 cause,
                        @Nullable Exception realCause) {
        dispatcher.h(task, cause, realCause);
    }


    /**
     * Empty callbacks here are left for subclasses to override; nothing is forwarded for them.
     */
    @Override
    public void e(@NonNull c task, int blockIndex, long contentLength) {

    }

    @Override
    public void n(@NonNull c task,
                  @NonNull a5.c model) {
        this.dispatcher.e(task, model);
    }

    @Override
    public void h(@NonNull c task, int blockIndex,
                  @NonNull Map<String, List<String>> headerFields) {

    }

    @Override
    public void p(@NonNull c task, @NonNull a5.c model,
                  @NonNull b5.b_2 info) {
        this.dispatcher.d(task, model, info);
    }

    /**
     * Only the task goes to the dispatcher; block index, response code and headers are dropped.
     */
    @Override
    public void m(@NonNull c task, int blockIndex, int responseCode,
                  @NonNull Map<String, List<String>> headerFields) {
        this.dispatcher.b(task);
    }

    @Override
    public void i(@NonNull c task, int code,
                  @NonNull Map<String, List<String>> headerFields) {

    }

    @Override
    public void g(@NonNull c task, int blockIndex, long contentLength) {

    }

    /**
     * Only the byte increment is forwarded, not the block index.
     */
    @Override
    public void d(@NonNull c task, int blockIndex, long incrementBlockOffset) {
        this.dispatcher.f(task, incrementBlockOffset);
    }

    @Override
    public void j(@NonNull c task, @NonNull Map<String, List<String>> headerFields) {

    }
}
