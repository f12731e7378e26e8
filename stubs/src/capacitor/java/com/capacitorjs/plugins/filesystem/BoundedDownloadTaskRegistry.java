package com.capacitorjs.plugins.filesystem;

import com.getcapacitor.JSObject;

import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Coordinates one active, timed, cancellable download per caller-provided request ID. */
final class BoundedDownloadTaskRegistry {

    public interface Work {
        JSObject run(BoundedFileDownloader.CancellationToken cancellationToken) throws Exception;
    }

    public interface Completion {
        void onSuccess(JSObject result);
        void onFailure(Exception error, BoundedFileDownloader.CancellationReason reason);
    }

    /**
     * A single worker runs downloads one at a time, so later starts queue. The timeout is
     * scheduled in start(), so time spent waiting in the queue counts against totalTimeoutMillis.
     */
    private final ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService timeoutExecutor = newTimeoutExecutor();
    private final ConcurrentMap<String, ActiveDownload> activeDownloads = new ConcurrentHashMap<>();
    private final long totalTimeoutMillis;

    public BoundedDownloadTaskRegistry() { this(BoundedFileDownloader.TOTAL_TIMEOUT_MILLIS); }

    public BoundedDownloadTaskRegistry(long totalTimeoutMillis) {
        if (totalTimeoutMillis <= 0) throw new IllegalArgumentException("totalTimeoutMillis must be positive");
        this.totalTimeoutMillis = totalTimeoutMillis;
    }

    private static ScheduledExecutorService newTimeoutExecutor() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setRemoveOnCancelPolicy(true);
        return executor;
    }

    /**
     * Starts Work and guarantees exactly one completion, even if cancellation or timeout races.
     */
    public boolean start(String requestId, Work work, Completion completion) {
        validateRequestId(requestId);
        ActiveDownload active = new ActiveDownload(completion);
        // A second start with an ID that is still active returns false at once. Its work never
        // runs and its completion is never called.
        if (activeDownloads.putIfAbsent(requestId, active) != null) return false;

        FutureTask<Void> download = new FutureTask<Void>(() -> {
            try {
                active.deliverSuccess(work.run(active.cancellationToken));
            } catch (Exception e) {
                // The reason stays NONE for ordinary errors, and is set when the error came from
                // cancellation.
                active.deliverFailure(e, active.cancellationToken.getReason());
            }
            return null;
        }) {
            // Cleanup runs even when the task was cancelled before it started, since run() still
            // reaches the finally block.
            @Override
            public void run() {
                try {
                    super.run();
                } finally {
                    active.finish();
                    // The two-argument remove drops only this entry, never one stored under the
                    // same ID by a later start.
                    activeDownloads.remove(requestId, active);
                }
            }
        };
        // The future is set before the timeout is scheduled, so a timeout that fires at once can
        // still cancel the task.
        active.setFuture(download);
        try {
            active.setTimeoutFuture(timeoutExecutor.schedule(
                    () -> active.cancel(BoundedFileDownloader.CancellationReason.TIMEOUT),
                    totalTimeoutMillis,
                    TimeUnit.MILLISECONDS
            ));
            downloadExecutor.execute(download);
        } catch (RuntimeException e) {
            active.failToStart(e);
            download.cancel(true);
            active.finish();
            activeDownloads.remove(requestId, active);
        }
        // True means the completion has been or will be called exactly once, including when start
        // fails.
        return true;
    }

    /** Cancels the active task for requestId. It is a no-op if the task has already finished. */
    public boolean cancel(String requestId) {
        validateRequestId(requestId);
        ActiveDownload active = activeDownloads.get(requestId);
        if (active == null) return false;
        active.cancel(BoundedFileDownloader.CancellationReason.CALLER);
        return true;
    }

    public void destroy() {
        for (ActiveDownload active : activeDownloads.values()) {
            active.cancel(BoundedFileDownloader.CancellationReason.DESTROYED);
        }
        // This interrupts the running worker. Queued tasks are never run, but their entries were
        // cancelled above, so each already got its failure.
        downloadExecutor.shutdownNow();
        timeoutExecutor.shutdownNow();
        activeDownloads.clear();
    }

    public static void validateRequestId(String requestId) {
        // Invalid IDs throw instead of returning false. Only ASCII letters, digits, '.', '_' and
        // '-' are allowed.
        if (requestId == null || requestId.isEmpty() || requestId.length() > 128) {
            throw new IllegalArgumentException("requestId must contain 1 to 128 safe characters");
        }
        for (int i = 0; i < requestId.length(); i++) {
            char c = requestId.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                    (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-';
            if (!allowed) {
                throw new IllegalArgumentException("requestId must contain 1 to 128 safe characters");
            }
        }
    }

    public final class ActiveDownload {
        private final Completion completion;
        private final BoundedFileDownloader.CancellationToken cancellationToken =
                new BoundedFileDownloader.CancellationToken();
        private final AtomicBoolean completionDelivered = new AtomicBoolean(false);
        private volatile Future<?> future;
        private volatile ScheduledFuture<?> timeoutFuture;

        public ActiveDownload(Completion completion) {
            this.completion = completion;
        }

        public void setFuture(Future<?> future) {
            this.future = future;
            // cancel() may run before the future is set. cancel() sets the reason first and then
            // reads the future, while this sets the future first and then reads the reason, so at
            // least one side cancels it.
            if (cancellationToken.getReason() != BoundedFileDownloader.CancellationReason.NONE) {
                future.cancel(true);
            }
        }

        public void setTimeoutFuture(ScheduledFuture<?> timeoutFuture) {
            this.timeoutFuture = timeoutFuture;
            if (cancellationToken.getReason() != BoundedFileDownloader.CancellationReason.NONE) {
                // false means a timeout that is already running is not interrupted.
                timeoutFuture.cancel(false);
            }
        }

        public void cancel(BoundedFileDownloader.CancellationReason reason) {
            cancellationToken.cancel(reason);
            Future<?> currentFuture = future;
            if (currentFuture != null) currentFuture.cancel(true);
            ScheduledFuture<?> currentTimeout = timeoutFuture;
            if (currentTimeout != null) currentTimeout.cancel(false);
            // Failure is delivered right away, without waiting for the worker. The worker's own
            // later outcome is then dropped by completionDelivered.
            deliverFailure(
                    new InterruptedIOException(
                            reason == BoundedFileDownloader.CancellationReason.TIMEOUT
                                    ? "Download timed out"
                                    : "Download cancelled"
                    ),
                    reason
            );
        }

        public void failToStart(RuntimeException error) {
            deliverFailure(error, BoundedFileDownloader.CancellationReason.NONE);
        }

        public void deliverSuccess(JSObject result) {
            // A result that loses the race with cancel() is discarded, because the reason is no
            // longer NONE.
            if (cancellationToken.getReason() == BoundedFileDownloader.CancellationReason.NONE &&
                    completionDelivered.compareAndSet(false, true)) {
                completion.onSuccess(result);
            }
        }

        public void deliverFailure(Exception error, BoundedFileDownloader.CancellationReason reason) {
            if (completionDelivered.compareAndSet(false, true)) {
                completion.onFailure(error, reason);
            }
        }

        /** Stops the pending timeout once the task is over. */
        public void finish() {
            ScheduledFuture<?> currentTimeout = timeoutFuture;
            if (currentTimeout != null) currentTimeout.cancel(false);
        }
    }
}
