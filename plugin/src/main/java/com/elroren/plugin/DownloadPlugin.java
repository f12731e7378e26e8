/*
 * Starts file downloads through the Android DownloadManager at the web layer's request and keeps
 * an in-memory record per task, keyed by task id, with a reverse map from the system download id.
 * Two paths refresh a record from the system's row: a single-thread scheduler polls active tasks
 * every 500 ms, and the completion broadcast queues a one-off refresh on that same thread, so
 * refreshes run one at a time. Each refresh updates the record under the task's lock, then logs,
 * reports and posts a completed, failed or progress event to JavaScript listeners on the main
 * thread. Of pause, resume and cancel, only cancel calls DownloadManager.
 */
package com.elroren.plugin;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@CapacitorPlugin(name = "Download")
public class DownloadPlugin extends Plugin {

    private static final String TAG = "DownloadPlugin";
    private static final String DOWNLOAD_EVENT = "space_download_native";
    /**
     * Task records by task id; only clearCompletedDownloads removes entries, so cancelled and
     * finished tasks stay listed until then.
     */
    private final ConcurrentHashMap<String, DownloadTaskInfo> tasks = new ConcurrentHashMap<>();
    /**
     * Reverse index used by the completion broadcast; cancel and clear drop entries so later
     * broadcasts for those download ids are ignored.
     */
    private final ConcurrentHashMap<Long, String> taskIdByDownloadId = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs both the periodic poll and completion refreshes, so two refreshes of a task
     * never overlap.
     */
    private final ScheduledExecutorService progressScheduler = Executors.newSingleThreadScheduledExecutor();
    private DownloadManager downloadManager;
    /**
     * A missing download id extra yields -1, which handleDownloadComplete rejects.
     */
    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadPlugin.dispatchDownloadComplete(DownloadPlugin.this, downloadId);
        }
    };

    @Override
    public void load() {
        super.load();
        // downloadManager must be set before the receiver is registered and polling starts, since
        // both paths query it.
        downloadManager = (DownloadManager) getContext().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        Log.i(TAG, "initialized");
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        getContext().registerReceiver(downloadCompleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // Initial delay 0 runs the first poll at once; later polls follow every 500 ms until
        // shutdown.
        progressScheduler.scheduleAtFixedRate(
            this::updateProgressForAllTasks,
            0,
            500,
            TimeUnit.MILLISECONDS
        );
    }

    /**
     * Null task id and error become empty strings, and an error longer than 500 characters is cut
     * to its first 500, so an 800-character message is sent as 500.
     */
    private void reportDownloadEvent(String action, String result, String taskId, String errorMessage) {
        String safeError = errorMessage == null ? "" : errorMessage.substring(0, Math.min(errorMessage.length(), 500));
        JSObject payload = new JSObject()
                .put("action", action)
                .put("result", result)
                .put("platform", "android")
                .put("source", "native")
                .put("task_id", taskId == null ? "" : taskId)
                .put("error_message", safeError);
        Common.sendLog(DOWNLOAD_EVENT, payload);
    }

    @Override
    public void handleOnDestroy() {
        super.handleOnDestroy();
        Log.i(TAG, "destroyed activeTaskCount=" + tasks.size());
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so the scheduler is still shut down.
        try {
            getContext().unregisterReceiver(downloadCompleteReceiver);
        } catch (Exception ignored) {}
        // Stops further polls and drops completion refreshes still queued on the scheduler.
        progressScheduler.shutdownNow();
    }

    /**
     * Tasks in "downloading" are polled, and so are tasks the system paused, so that its resume is
     * seen. Tasks paused by pauseDownload and finished tasks get no progress updates from here.
     */
    private void updateProgressForAllTasks() {
        for (Map.Entry<String, DownloadTaskInfo> entry : tasks.entrySet()) {
            DownloadTaskInfo task = entry.getValue();
            if (!"downloading".equals(task.status)
                    && !("paused".equals(task.status) && task.systemPaused)) {
                continue;
            }
            refreshTaskFromDownloadManager(task, true);
        }
    }

    /**
     * sendEvents gates only progress events; completed and failed events are built whenever the
     * status first changes to that state, so the completion path still reports the outcome.
     */
    private void refreshTaskFromDownloadManager(DownloadTaskInfo task, boolean sendEvents) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(task.downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            // No row for the id, such as after a removal, leaves the record unchanged.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            int bytesSoFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);

            if (bytesSoFarIndex == -1 || totalSizeIndex == -1 || statusIndex == -1) {
                return;
            }

            long downloadedBytes = cursor.getLong(bytesSoFarIndex);
            long totalBytes = cursor.getLong(totalSizeIndex);
            int status = cursor.getInt(statusIndex);
            long now = System.currentTimeMillis();

            JSObject progressResult;
            JSObject completedResult;
            JSObject failedResult;
            boolean logDownloading;

            // Counters and status change under the task's monitor, the same lock cancel, pause and
            // resume take, so each refresh reads and writes one consistent state.
            synchronized (task) {
                String previousStatus = task.status;
                task.downloadedBytes = downloadedBytes;
                task.totalBytes = totalBytes;
                // With 250 of 1000 bytes, progress is 25.0; a total of zero or less keeps the
                // previous progress and avoids division by zero.
                if (totalBytes > 0) {
                    task.progress = (double) downloadedBytes / totalBytes * 100.0;
                }

                progressResult = null;
                completedResult = null;
                failedResult = null;
                logDownloading = false;
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    task.status = "completed";
                    task.progress = 100.0;
                    task.completedAt = now;
                    if (uriIndex != -1) {
                        task.filePath = cursor.getString(uriIndex);
                    }
                    // Checking the previous status emits completion once, even when a poll and the
                    // broadcast refresh both see success.
                    if (!"completed".equals(previousStatus)) {
                        completedResult = new JSObject()
                                .put("taskId", task.id)
                                .put("fileName", task.fileName)
                                .put("filePath", task.filePath != null ? task.filePath : "")
                                .put("success", true);
                    }
                } else if (status == DownloadManager.STATUS_FAILED) {
                    task.status = "failed";
                    int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    if (reasonIndex != -1) {
                        // The error carries the numeric reason code from the system row.
                        task.error = "Download failed with reason: " + cursor.getInt(reasonIndex);
                    }
                    if (!"failed".equals(previousStatus)) {
                        failedResult = new JSObject()
                                .put("taskId", task.id)
                                .put("error", task.error != null ? task.error : "Unknown error");
                    }
                } else if (status == DownloadManager.STATUS_PAUSED) {
                    // A running task paused by the system becomes paused with systemPaused set, so
                    // polling keeps checking it; a task already paused by pauseDownload stays
                    // paused without the flag.
                    if ("downloading".equals(task.status)) {
                        task.systemPaused = true;
                    }
                    task.status = "paused";
                } else if (task.systemPaused && "paused".equals(task.status)) {
                    task.status = "downloading";
                    task.systemPaused = false;
                }
                // Pending and running rows leave status as it was, except that a pause set by the
                // system ends. The "downloading" log line is written once per task.
                if ("downloading".equals(task.status) && !task.downloadingLogged) {
                    task.downloadingLogged = true;
                    logDownloading = true;
                }

                // Progress is sent only while downloading, when bytes changed or progress moved at
                // least 0.1 points, and at least 450 ms since the last notice; 450 is below the
                // 500 ms poll period so a slightly early tick still qualifies.
                long minIntervalMs = 450L;
                boolean shouldNotifyProgress = sendEvents
                        && "downloading".equals(task.status)
                        && (task.downloadedBytes != task.lastNotifiedDownloadedBytes
                        || Math.abs(task.progress - task.lastNotifiedProgress) >= 0.1)
                        && (now - task.lastNotifiedAt) >= minIntervalMs;
                if (shouldNotifyProgress) {
                    task.lastNotifiedAt = now;
                    task.lastNotifiedDownloadedBytes = task.downloadedBytes;
                    task.lastNotifiedProgress = task.progress;
                    progressResult = new JSObject()
                            .put("taskId", task.id)
                            .put("progress", task.progress)
                            .put("downloadedBytes", task.downloadedBytes)
                            .put("totalBytes", task.totalBytes);
                }
            }

            // Logging, reporting and posting happen after the lock is released, so listeners and
            // log calls never run while holding the task's monitor.
            if (logDownloading) {
                Log.i(TAG, "downloading taskId=" + task.id);
            }

            // At most one event is sent per refresh, in the order completed, failed, progress.
            if (completedResult != null) {
                Log.i(TAG, "completed taskId=" + task.id
                        + " downloadedBytes=" + task.downloadedBytes
                        + " totalBytes=" + task.totalBytes);
                reportDownloadEvent("complete", "success", task.id, null);
                JSObject result = completedResult;
                // notifyListeners is posted to the main looper; the result is copied to an
                // effectively final local for the lambda.
                mainHandler.post(() -> notifyListeners("downloadCompleted", result));
            } else if (failedResult != null) {
                Log.e(TAG, "failed taskId=" + task.id + " error=" + task.error);
                reportDownloadEvent("complete", "failed", task.id, task.error);
                JSObject result = failedResult;
                mainHandler.post(() -> notifyListeners("downloadFailed", result));
            } else if (progressResult != null) {
                JSObject result = progressResult;
                mainHandler.post(() -> notifyListeners("downloadProgress", result));
            }
        }
    }

    /**
     * Runs from the broadcast receiver and only validates the id, moving the query itself onto the
     * scheduler thread.
     */
    private void handleDownloadComplete(long downloadId) {
        if (downloadId == -1) {
            Log.w(TAG, "completion ignored invalid downloadId");
            return;
        }
        String taskId = taskIdByDownloadId.get(downloadId);
        if (taskId == null) {
            new StringBuilder().append("completion ignored unknown downloadId=").append(downloadId);
            return;
        }
        DownloadTaskInfo task = tasks.get(taskId);
        if (task == null) {
            Log.w(TAG, "completion ignored missing task taskId=" + taskId + " downloadId=" + downloadId);
            return;
        }
        // sendEvents is false, so this refresh sends no progress event, only a completed or failed
        // one if the status changed.
        progressScheduler.execute(() -> refreshTaskFromDownloadManager(task, false));
    }

    /**
     * Static entry the anonymous receiver uses to reach this instance's handler.
     */
    public static void dispatchDownloadComplete(DownloadPlugin plugin, long downloadId) {
        plugin.handleDownloadComplete(downloadId);
    }

    /**
     * url and fileName are required; taskId is optional and generated when absent.
     */
    @PluginMethod
    public void addDownload(PluginCall call) {
        String url = call.getString("url");
        String fileName = call.getString("fileName");
        String taskId = call.getString("taskId");

        if (url == null || fileName == null) {
            Log.w(TAG, "enqueue rejected invalid parameters hasUrl=" + (url != null)
                    + " hasFileName=" + (fileName != null));
            reportDownloadEvent("enqueue", "failed", taskId, "url and fileName are required");
            call.reject("url and fileName are required");
            return;
        }

        if (taskId == null) {
            // Generated ids take the form download_, current milliseconds, underscore, then the
            // first 8 characters of a random UUID.
            taskId = "download_" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
        }

        Log.i(TAG, "enqueue requested taskId=" + taskId);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            request.setDescription("Downloading " + fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file is saved in the public Downloads directory under fileName.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            // The record is created only after enqueue returns, so a throwing enqueue leaves no
            // task behind and rejects the call.
            long downloadId = downloadManager.enqueue(request);

            DownloadTaskInfo task = new DownloadTaskInfo();
            task.id = taskId;
            task.url = url;
            task.fileName = fileName;
            task.downloadId = downloadId;
            // A new task starts as downloading even while the system row is still pending, so the
            // next poll picks it up.
            task.status = "downloading";
            task.progress = 0;
            task.totalBytes = 0;
            task.downloadedBytes = 0;
            task.createdAt = System.currentTimeMillis();
            task.lastNotifiedAt = 0;
            task.lastNotifiedDownloadedBytes = 0;
            task.lastNotifiedProgress = 0;
            // A caller-supplied taskId that already exists replaces the earlier record in tasks.
            tasks.put(taskId, task);
            taskIdByDownloadId.put(downloadId, taskId);

            Log.i(TAG, "enqueue accepted taskId=" + taskId + " downloadId=" + downloadId);
            reportDownloadEvent("enqueue", "success", taskId, null);
            JSObject result = new JSObject();
            result.put("taskId", taskId);
            call.resolve(result);
        } catch (Exception e) {
            Log.e(TAG, "enqueue failed taskId=" + taskId, e);
            reportDownloadEvent("enqueue", "failed", taskId, e.getMessage());
            call.reject("Failed to start download: " + e.getMessage());
        }
    }

    @PluginMethod
    public void cancelDownload(PluginCall call) {
        String taskId = call.getString("taskId");
        if (taskId == null) {
            Log.w(TAG, "cancel rejected missing taskId");
            call.reject("taskId is required");
            return;
        }
        DownloadTaskInfo task = tasks.get(taskId);
        if (task != null) {
            // The system download is removed first; marking the record cancelled then makes
            // polling skip it, and dropping the reverse mapping makes later broadcasts for this id
            // ignored.
            downloadManager.remove(task.downloadId);
            synchronized (task) {
                task.status = "cancelled";
            }
            taskIdByDownloadId.remove(task.downloadId);
            Log.i(TAG, "cancelled taskId=" + taskId + " downloadId=" + task.downloadId);
            call.resolve();
        } else {
            Log.w(TAG, "cancel rejected task not found taskId=" + taskId);
            call.reject("Task not found");
        }
    }

    /**
     * Only the record changes: DownloadManager is not called, so the transfer goes on while
     * polling skips the task and sends no progress until resume.
     */
    @PluginMethod
    public void pauseDownload(PluginCall call) {
        String taskId = call.getString("taskId");
        if (taskId == null) {
            Log.w(TAG, "pause rejected missing taskId");
            call.reject("taskId is required");
            return;
        }
        DownloadTaskInfo task = tasks.get(taskId);
        if (task != null) {
            synchronized (task) {
                task.status = "paused";
                task.systemPaused = false;
            }
            Log.i(TAG, "pause requested taskId=" + taskId + " nativeDownloadContinues=true");
            call.resolve();
        } else {
            Log.w(TAG, "pause rejected task not found taskId=" + taskId);
            call.reject("Task not found");
        }
    }

    @PluginMethod
    public void resumeDownload(PluginCall call) {
        String taskId = call.getString("taskId");
        if (taskId == null) {
            Log.w(TAG, "resume rejected missing taskId");
            call.reject("taskId is required");
            return;
        }
        DownloadTaskInfo task = tasks.get(taskId);
        // Status is checked again inside the lock because a refresh may change it between the
        // first check and taking the lock; any paused task, including one the system paused,
        // returns to downloading.
        if (task != null && "paused".equals(task.status)) {
            synchronized (task) {
                if ("paused".equals(task.status)) {
                    task.status = "downloading";
                }
            }
            Log.i(TAG, "resumed taskId=" + taskId);
            call.resolve();
        } else {
            Log.w(TAG, "resume rejected task not found or not paused taskId=" + taskId);
            call.reject("Task not found or not paused");
        }
    }

    /**
     * Returns every record, terminal ones included; null file path and error become empty strings
     * and completedAt is 0 until completion.
     */
    @PluginMethod
    public void getDownloads(PluginCall call) {
        JSArray tasksArray = new JSArray();
        for (DownloadTaskInfo task : tasks.values()) {
            JSObject taskObj = new JSObject();
            taskObj.put("id", task.id);
            taskObj.put("url", task.url);
            taskObj.put("fileName", task.fileName);
            taskObj.put("filePath", task.filePath != null ? task.filePath : "");
            taskObj.put("status", task.status);
            taskObj.put("progress", task.progress);
            taskObj.put("totalBytes", task.totalBytes);
            taskObj.put("downloadedBytes", task.downloadedBytes);
            taskObj.put("error", task.error != null ? task.error : "");
            taskObj.put("createdAt", task.createdAt);
            taskObj.put("completedAt", task.completedAt);
            tasksArray.put(taskObj);
        }
        JSObject result = new JSObject();
        result.put("tasks", tasksArray);
        call.resolve(result);
    }

    /**
     * Same fields as getDownloads, for one task; an unknown id rejects.
     */
    @PluginMethod
    public void getDownloadStatus(PluginCall call) {
        String taskId = call.getString("taskId");
        if (taskId == null) {
            call.reject("taskId is required");
            return;
        }
        DownloadTaskInfo task = tasks.get(taskId);
        if (task != null) {
            JSObject taskObj = new JSObject();
            taskObj.put("id", task.id);
            taskObj.put("url", task.url);
            taskObj.put("fileName", task.fileName);
            taskObj.put("filePath", task.filePath != null ? task.filePath : "");
            taskObj.put("status", task.status);
            taskObj.put("progress", task.progress);
            taskObj.put("totalBytes", task.totalBytes);
            taskObj.put("downloadedBytes", task.downloadedBytes);
            taskObj.put("error", task.error != null ? task.error : "");
            taskObj.put("createdAt", task.createdAt);
            taskObj.put("completedAt", task.completedAt);
            call.resolve(taskObj);
        } else {
            call.reject("Task not found");
        }
    }

    @PluginMethod
    public void clearCompletedDownloads(PluginCall call) {
        ArrayList<String> toRemove = new ArrayList<>();
        // Ids are collected first and removed after iteration; completed, failed and cancelled
        // tasks go, downloading and paused ones stay.
        tasks.forEach((id, task) -> {
            String status = task.status;
            if ("completed".equals(status) || "failed".equals(status) || "cancelled".equals(status)) {
                toRemove.add(id);
            }
        });
        for (String id : toRemove) {
            DownloadTaskInfo task = tasks.remove(id);
            if (task != null) {
                // Dropping the reverse mapping makes any later broadcast for this download id
                // ignored.
                taskIdByDownloadId.remove(task.downloadId);
            }
        }
        Log.i(TAG, "cleared terminal tasks count=" + toRemove.size());
        call.resolve();
    }

    /**
     * Mutable per-task record; status takes the values downloading, paused, completed, failed or
     * cancelled as set in this class, and writes are made under the instance's monitor.
     */
    public static class DownloadTaskInfo {
        String id;
        String url;
        String fileName;
        String filePath;
        String status;
        double progress;
        long totalBytes;
        long downloadedBytes;
        String error;
        long createdAt;
        long completedAt;
        long downloadId;
        /**
         * Time, bytes and progress of the last progress event, starting at 0, compared by the
         * throttle in refreshTaskFromDownloadManager.
         */
        long lastNotifiedAt;
        long lastNotifiedDownloadedBytes;
        /**
         * Set once the first downloading log line for the task is written, so it is not repeated.
         */
        boolean downloadingLogged;
        double lastNotifiedProgress;
        /**
         * True only while the system, not pauseDownload, has the task paused; it keeps such tasks
         * in the poll so their resume is seen.
         */
        boolean systemPaused;
    }
}
