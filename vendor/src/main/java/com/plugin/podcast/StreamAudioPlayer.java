/*
 * Plays podcast audio through a Media3 MediaController connected to PodcastPlaybackService. Audio
 * comes either from a remote URL or from streamed byte chunks, which are split into numbered MP3
 * files in the cache directory and appended to the playlist. Public commands go through
 * runOnMainOrEnqueue, which runs them on the main thread. While the asynchronous connect is
 * pending they wait in a queue, and they are discarded when actionGeneration moves on after stop,
 * permanent connect failure or end-of-stream cleanup. A Player.Listener turns player events into
 * plugin callbacks and starts or stops a periodic time-update loop. initialize must run first,
 * since connecting needs its context.
 */
package com.plugin.podcast;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Process-wide singleton reached through getInstance. Controller callbacks arrive on the main
 * executor and commands are posted to mainHandler, so mutable state is meant to be read and
 * written on the main thread.
 */
@UnstableApi
public class StreamAudioPlayer {

    private static final String TAG = "StreamAudioPlayer";
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static StreamAudioPlayer instance;

    // MediaController（异步 connect 成功后才非 null）
    @Nullable
    private MediaController mediaController;

    // MediaController 异步构建 future（connect 进行中时非 null；连接成功/失败后置 null）
    @Nullable
    private ListenableFuture<MediaController> controllerFuture;

    // MPEG 片段缓存（流式模式）
    private final List<File> segmentFiles = new ArrayList<>();

    /**
     * Suffix of the next segment file name, for example stream_segment_0.mp3 and then
     * stream_segment_1.mp3. clearStreamState resets it to 0, so a later stream writes over the
     * same names.
     */
    private int segmentIndex = 0;
    /**
     * Bytes of the segment being assembled. They are written to a file when the next chunk
     * starting with the tag bytes arrives, when a tagged last chunk arrives, or in streamFinished.
     */
    private final ByteArrayOutputStream currentSegmentData = new ByteArrayOutputStream();

    /**
     * Marks that no more data will arrive (streamFinished or loadUrl). STATE_ENDED reports "end"
     * and cleans up only when this is true, so running dry between streamed segments does not end
     * the session.
     */
    private boolean isFinished = false;
    /**
     * Set by stop() and cleared by the next play, resume, load or segment command. While true,
     * incoming chunks are dropped and the listener sends no paused or loading events.
     */
    private boolean isStopped = false;
    /**
     * Whether prepare() has been issued since the last clearStreamState. addSegmentToQueue and
     * onPlay read it to decide whether to prepare.
     */
    private boolean hasPrepared = false;
    /**
     * True after loadUrl. Ended items are then kept so they can be replayed, and onPlay seeks back
     * to 0 from STATE_ENDED.
     */
    private boolean isUrlMode = false;

    /**
     * Application context from initialize. While it is null, connectController and
     * addSegmentToQueue do nothing.
     */
    private Context context;

    private CapacitorPodcastPlugin plugin;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // MediaController 异步 connect 期间或连接失败后积压的指令；连接成功后按序执行。
    // 仅在主线程访问，无需加锁。
    private final Queue<Runnable> pendingActions = new LinkedList<>();

    // 当前指令代际；stop() / 连接永久失败 / 播放结束清理时递增，用于作废已调度但尚未执行的指令。
    private int actionGeneration = 0;

    /**
     * Incremented for each connect attempt and by resetReconnectState. A connect result whose
     * captured value no longer matches is stale: its controller is released or its failure is
     * ignored.
     */
    private int controllerGeneration = 0;
    /**
     * Consecutive failed connects. With a cap of 5 and a 1000 ms delay, a connect that keeps
     * failing gives up on its sixth failure, after five one-second retry delays.
     */
    private int connectRetryCount = 0;
    private boolean connectFailed = false;

    private static final int MAX_CONNECT_RETRIES = 5;
    private static final long CONNECT_RETRY_DELAY_MS = 1000;

    /**
     * Kept as one instance so cancelReconnect can remove a pending retry with removeCallbacks.
     */
    private final Runnable reconnectRunnable = () -> connectController();

    private String currentTitle = "";
    private String currentArtist = "扣子";
    private String currentAlbum = "";
    private String currentArtwork = "";

    private boolean isTimeTrackingActive = false;
    /**
     * Last duration sent to onDurationChange, so repeated STATE_READY events with the same length
     * are not reported again. loadUrl zeroes it so a new item is always reported.
     */
    private long lastReportedDurationMs = 0;

    private static final long TIME_UPDATE_INTERVAL_MS = 250;

    /**
     * Reschedules itself every 250 ms. The flag check at entry ends the loop even if a run was
     * already dequeued when stopTimeTracking removed the pending callbacks.
     */
    private final Runnable timeUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTimeTrackingActive) {
                return;
            }
            updateCurrentTime();
            mainHandler.postDelayed(this, TIME_UPDATE_INTERVAL_MS);
        }
    };

    private StreamAudioPlayer() {
    }

    public static synchronized StreamAudioPlayer getInstance() {
        if (instance == null) {
            instance = new StreamAudioPlayer();
        }
        return instance;
    }

    // ────────────────────────────── 初始化 ──────────────────────────────

    /**
     * 初始化播放器。**不等待**异步 connect 的成功；第一条指令可能比 connect 提前到达，
     * 此时会被积压到 {@link #pendingActions}，待连接成功后按序回放。
     */
    public void initialize(Context context, CapacitorPodcastPlugin plugin) {
        // The application context is stored so the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.plugin = plugin;

        // The connect is not awaited. Commands issued before it completes are held in
        // pendingActions.
        connectController();
    }

    /**
     * 启动一次异步 MediaController 连接（幂等：已连接/已在连接中不会重复发起）。
     * <p>
     * 连接成功后排空 {@link #pendingActions}；失败按固定间隔重试，达到上限置 connectFailed，
     * 丢弃积压指令并向上层报 error。
     */
    private void connectController() {
        Context ctx = context;
        if (ctx == null) return;
        // Returns early while a controller exists or a connect is in flight, so repeated calls
        // never build two controllers at once.
        if (mediaController != null || controllerFuture != null) return;

        // The captured value tags this attempt, so later resets or attempts can recognise its
        // result as stale.
        final int generation = ++controllerGeneration;
        SessionToken token = new SessionToken(ctx,
                new ComponentName(ctx, PodcastPlaybackService.class));
        ListenableFuture<MediaController> future =
                new MediaController.Builder(ctx, token).buildAsync();
        controllerFuture = future;

        // The listener runs on the main executor, so the fields it writes and the drained queue
        // stay on the main thread.
        future.addListener(() -> {
            try {
                MediaController controller = future.get();
                if (generation != controllerGeneration) {
                    // 已被 stop()/双重连接作废，释放并丢弃
                    controller.release();
                    return;
                }
                // mediaController is set before draining. Replayed actions then see a non-null
                // controller, and new commands issued during the drain run directly instead of
                // joining the queue.
                mediaController = controller;
                controllerFuture = null;
                connectRetryCount = 0;
                connectFailed = false;
                controller.addListener(playerListener);
                drainPendingActions();
            } catch (Exception e) {
                // A stale failure is ignored, so it cannot schedule retries against state that has
                // already been reset.
                if (generation != controllerGeneration) return;
                Log.e(TAG, "MediaController connect failed", e);
                controllerFuture = null;
                mediaController = null;
                scheduleReconnect();
            }
        }, ContextCompat.getMainExecutor(ctx));
    }

    /** 仅在连接尚未成功且未达上限时重试。 */
    private void scheduleReconnect() {
        // Cancelling first keeps at most one retry pending.
        cancelReconnect();
        if (connectRetryCount >= MAX_CONNECT_RETRIES) {
            // 永久失败：丢弃积压指令，向上层抛出 error。
            connectFailed = true;
            // Queued commands are dropped and their generation is retired, so they never run even
            // if a later connect succeeds.
            invalidatePendingActions();
            if (plugin != null) {
                plugin.onProcessChange("error");
            }
            return;
        }
        connectRetryCount++;
        // reconnectRunnable calls connectController, which does nothing if another connect has
        // already started in the meantime.
        mainHandler.postDelayed(reconnectRunnable, CONNECT_RETRY_DELAY_MS);
    }

    private void cancelReconnect() {
        mainHandler.removeCallbacks(reconnectRunnable);
    }

    /** 重置重连状态；不销毁已连接的 mediaController。 */
    private void resetReconnectState() {
        cancelReconnect();
        // Bumping the generation orphans any in-flight future; when it completes, its controller
        // is released. Nulling controllerFuture lets connectController start a fresh attempt.
        controllerGeneration++;
        controllerFuture = null;
        connectRetryCount = 0;
        connectFailed = false;
    }

    /** 若尚未连接且无进行中的 connect，重置重连状态并重新触发一次连接。 */
    private void ensureControllerConnectionForAction() {
        // Public commands call this so that, after stop() or a permanent failure, a new user
        // action restarts the connect with a full retry budget.
        if (mediaController == null && controllerFuture == null) {
            resetReconnectState();
            connectController();
        }
    }

    // ────────────────────────────── 指令队列 ──────────────────────────────

    /**
     * 主线程上执行指令；若 mediaController 尚未就绪则入队（已绑定 action generation），
     * 代际已过期的指令直接丢弃。
     */
    private void runOnMainOrEnqueue(Runnable action) {
        // Binds the generation current at call time. An off-thread call followed by stop() before
        // the post runs is therefore dropped.
        runOnMainOrEnqueue(action, actionGeneration);
    }

    private void runOnMainOrEnqueue(Runnable action, int generation) {
        // Off the main thread, the method re-posts itself with the same generation, so the checks
        // below always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (generation != actionGeneration) return;
            if (mediaController != null) {
                action.run();
            } else {
                // The wrapper checks the generation again when it is replayed, since an
                // invalidation may happen while the action waits.
                pendingActions.add(() -> {
                    if (generation != actionGeneration) return;
                    action.run();
                });
            }
        } else {
            mainHandler.post(() -> runOnMainOrEnqueue(action, generation));
        }
    }

    /** 连接成功后按序回放积压指令。 */
    private void drainPendingActions() {
        // Actions replay in the order they were queued. A throwing action is logged and the
        // remaining actions still run.
        while (!pendingActions.isEmpty()) {
            Runnable action = pendingActions.poll();
            if (action == null) continue;
            try {
                action.run();
            } catch (Exception e) {
                Log.e(TAG, "pending action failed", e);
            }
        }
    }

    private void clearPendingActions() {
        pendingActions.clear();
    }

    private void invalidatePendingActions() {
        // Bumping before clearing also voids actions that are posted to mainHandler but not yet
        // queued.
        actionGeneration++;
        clearPendingActions();
    }

    // ────────────────────────────── 流式数据 ──────────────────────────────

    public void streamAudioDataDidReceive(byte[] data, boolean isLastChunk) {
        // The first check runs on the caller's thread, so chunks arriving after stop() are dropped
        // before anything is posted.
        if (isStopped) {
            return;
        }
        // 确保 connect 已触发，指令可走入队列直到连通。
        if (isLastChunk) {
            // On the last chunk the connect is ensured and "loading" is reported before the data
            // is processed on the main thread.
            ensureControllerConnectionForAction();
            if (plugin != null) {
                plugin.onProcessChange("loading");
            }
        }
        // Handler posts run in order, so chunks are appended in the order they arrived.
        mainHandler.post(() -> {
            // Checked again because stop() can run between the post and its execution.
            if (isStopped) return;
            handleAudioData(data, isLastChunk);
        });
    }

    private void handleAudioData(byte[] data, boolean isLastChunk) {
        // Chunks shorter than three bytes cannot be tested for the tag and are only buffered, even
        // when isLastChunk is true; streamFinished flushes what remains.
        if (data.length < 3) {
            try {
                currentSegmentData.write(data);
            } catch (IOException e) {
                Log.e(TAG, "数据写入失败: " + e.getMessage());
            }
            return;
        }

        // 以 "ID3" 标签开头的数据视为新片段的开始
        boolean isMpegHeader = ((data[0] & 0xFF) == 0x49 &&
                (data[1] & 0xFF) == 0x44 &&
                (data[2] & 0xFF) == 0x33);

        if (isMpegHeader) {
            // A tagged chunk closes the previous segment. For chunks H1, a, b, H2, the file H1+a+b
            // is written when H2 arrives, and H2 starts the new buffer.
            if (currentSegmentData.size() > 0) {
                addSegmentToQueue(currentSegmentData.toByteArray());
                currentSegmentData.reset();
            }

            try {
                currentSegmentData.write(data);
            } catch (IOException e) {
                Log.e(TAG, "数据写入失败: " + e.getMessage());
            }

            // "canplay" is reported only when the last chunk itself begins with the tag. An
            // untagged last chunk stays buffered until streamFinished.
            if (isLastChunk) {
                addSegmentToQueue(currentSegmentData.toByteArray());
                currentSegmentData.reset();
                if (plugin != null) {
                    plugin.onProcessChange("canplay");
                }
            }
        } else {
            try {
                currentSegmentData.write(data);
            } catch (IOException e) {
                Log.e(TAG, "数据写入失败: " + e.getMessage());
            }
        }
    }

    private void addSegmentToQueue(byte[] segmentData) {
        if (context == null) return;

        // The third segment of a stream, for example, is written to stream_segment_2.mp3 in the
        // cache directory.
        File segmentFile = new File(context.getCacheDir(), "stream_segment_" + segmentIndex + ".mp3");

        try {
            try (FileOutputStream fos = new FileOutputStream(segmentFile)) {
                fos.write(segmentData);
            }

            // The list and index advance only after a successful write, so a failed write leaves
            // the same name for the next segment.
            segmentFiles.add(segmentFile);
            segmentIndex++;

            // The item is built now, so it carries the metadata cached at this moment.
            MediaItem mediaItem = buildMediaItem(Uri.fromFile(segmentFile));
            runOnMainOrEnqueue(() -> {
                mediaController.addMediaItem(mediaItem);
                isStopped = false;
                // Prepares and starts on the first segment, or when the playlist had been emptied
                // and this is its only item. Otherwise the item is appended behind the current
                // one.
                if (!hasPrepared || mediaController.getMediaItemCount() == 1) {
                    mediaController.prepare();
                    mediaController.play();
                    hasPrepared = true;
                }
            });
        } catch (IOException e) {
            Log.e(TAG, "❌ 片段保存失败: " + e.getMessage());
            e.printStackTrace();
            if (plugin != null) {
                plugin.onProcessChange("error");
            }

            // The partial file is removed here, because it was never added to segmentFiles and
            // clearStreamState would not delete it.
            if (segmentFile.exists()) {
                segmentFile.delete();
            }
        }
    }

    // ────────────────────────────── 播放控制（自动代理） ──────────────────────────────

    public void pause() {
        ensureControllerConnectionForAction();
        runOnMainOrEnqueue(() -> mediaController.pause());
    }

    public void resume() {
        ensureControllerConnectionForAction();
        runOnMainOrEnqueue(() -> {
            isStopped = false;
            mediaController.play();
        });
    }

    public void stop() {
        // isStopped is set first so that chunk handling stops at once, before queued work is
        // voided and the reconnect state is reset.
        isStopped = true;
        stopTimeTracking();
        invalidatePendingActions();
        resetReconnectState();

        // If no controller exists there is nothing to stop. Queuing the command would replay it
        // after a later connect.
        runOnMainSkipIfNoController(() -> {
            mediaController.stop();
            mediaController.clearMediaItems();
        });

        if (plugin != null) {
            plugin.onProcessChange("stopped");
        }
        // Passes false because the generation was already bumped above. This still deletes segment
        // files, resets stream flags and the reconnect state.
        cleanup(false);
        StreamAudioData.getInstance().handleStopEvent();
    }

    /** stop() 专用：mediaController 尚未就绪时直接丢弃这一次指令，不入队。 */
    private void runOnMainSkipIfNoController(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mediaController != null) action.run();
        } else {
            mainHandler.post(() -> {
                if (mediaController != null) action.run();
            });
        }
    }

    public void streamFinished() {
        // Runs as a queued command, so the final flush follows earlier segment additions. Inside
        // it the controller is non-null, so addSegmentToQueue's command runs at once, before
        // isFinished is set.
        runOnMainOrEnqueue(() -> {
            if (currentSegmentData.size() > 0) {
                addSegmentToQueue(currentSegmentData.toByteArray());
                currentSegmentData.reset();
            }
            isFinished = true;
        });
    }

    /**
     * 加载远程 URL 播放。调用方传入 {@code playWhenReady} 与起始播放位置，
     * prepare 后如有起始位置则 seek 过去。
     */
    public void loadUrl(String url, boolean playWhenReady, long startPositionMs, float speed) {
        if (url == null || url.isEmpty()) {
            return;
        }

        ensureControllerConnectionForAction();

        final Uri uri = Uri.parse(url);
        // The whole load is one command, so it stays ordered with setMetadata, seekTo and other
        // queued commands.
        runOnMainOrEnqueue(() -> {
            // 停止并清空旧状态
            mediaController.stop();
            mediaController.clearMediaItems();
            // clearStreamState resets isUrlMode, isFinished and hasPrepared, so the URL flags are
            // set after it.
            clearStreamState();
            lastReportedDurationMs = 0;
            isStopped = false;
            isFinished = true; // URL 模式来源已结束
            isUrlMode = true;

            // Set before prepare, so playback starts automatically once ready only when the caller
            // asked for it.
            mediaController.setPlayWhenReady(playWhenReady);

            MediaItem mediaItem = buildMediaItem(uri);
            mediaController.setMediaItem(mediaItem);
            // A non-positive speed falls back to normal: 0 or -1 becomes 1.0.
            mediaController.setPlaybackSpeed(speed <= 0 ? 1.0f : speed);

            mediaController.prepare();

            // Marks the item as prepared, so onPlay does not call prepare again.
            hasPrepared = true;

            // A zero or negative start position leaves playback at the item's default start.
            if (startPositionMs > 0) {
                mediaController.seekTo(startPositionMs);
            }
        });
    }

    public void seekTo(long positionMs) {
        ensureControllerConnectionForAction();
        runOnMainOrEnqueue(() -> mediaController.seekTo(positionMs));
    }

    public void setPlaybackRate(float speed) {
        // A non-positive rate is ignored here, whereas loadUrl replaces it with 1.0.
        if (speed <= 0) return;
        ensureControllerConnectionForAction();
        runOnMainOrEnqueue(() -> mediaController.setPlaybackSpeed(speed));
    }

    /**
     * Reads the controller directly instead of queuing. It returns 0 before the connect and for
     * negative values such as an unknown duration.
     */
    public long getDurationMs() {
        if (mediaController == null) {
            return 0;
        }
        long duration = mediaController.getDuration();
        return duration >= 0 ? duration : 0;
    }

    // ────────────────────────────── MediaSession 元数据 ──────────────────────────────

    public void setMetadata(String title, String artist, String album, String artworkUrl) {
        // Null arguments become empty strings; a null artist also replaces the initial artist
        // value.
        currentTitle = title != null ? title : "";
        currentArtist = artist != null ? artist : "";
        currentAlbum = album != null ? album : "";
        currentArtwork = artworkUrl != null ? artworkUrl : "";

        applyMetadataToCurrentItem();
    }

    /**
     * 元数据更新时替换当前 MediaItem 的 metadata，让系统通知栏立即反映新值。
     * 若尚无可替换的 item，静默跳过；后续 loadUrl 会读最新缓存。
     * 经 runOnMainOrEnqueue 统一调度，保证与 loadUrl/play 等指令同序。
     */
    private void applyMetadataToCurrentItem() {
        runOnMainOrEnqueue(() -> {
            // Only the current item is rebuilt, keeping its URI and using the cached metadata.
            // Other queued segments keep the metadata they were built with.
            int count = mediaController.getMediaItemCount();
            if (count <= 0) return;
            int index = mediaController.getCurrentMediaItemIndex();
            if (index < 0 || index >= count) return;
            MediaItem current = mediaController.getMediaItemAt(index);
            // Items without a local configuration have no URI to reuse, so they are left
            // unchanged.
            if (current == null || current.localConfiguration == null) return;
            Uri uri = current.localConfiguration.uri;
            mediaController.replaceMediaItem(index, buildMediaItem(uri));
        });
    }

    private MediaItem buildMediaItem(Uri uri) {
        return new MediaItem.Builder()
                .setUri(uri)
                .setMediaMetadata(buildMediaMetadata())
                .build();
    }

    private MediaMetadata buildMediaMetadata() {
        MediaMetadata.Builder builder = new MediaMetadata.Builder()
                .setTitle(currentTitle)
                .setArtist(currentArtist)
                .setAlbumTitle(currentAlbum);

        // Artwork is set only when a URL was given; the string is parsed as a URI as is.
        if (!currentArtwork.isEmpty()) {
            builder.setArtworkUri(Uri.parse(currentArtwork));
        }
        return builder.build();
    }

    // ────────────────────────────── 清理 ──────────────────────────────

    // 释放资源：清理缓冲区、时间追踪和临时文件；mediaController 保持常驻
    private void cleanup() {
        cleanup(true);
    }

    /**
     * resetReconnectState always runs, orphaning any in-flight connect, but an already connected
     * controller is kept.
     */
    private void cleanup(boolean invalidatePendingCommands) {
        // 播放结束的自动清理会作废积压的指令；
        // stop() 已自行作废积压指令，传入 false。
        if (invalidatePendingCommands) {
            invalidatePendingActions();
        }
        resetReconnectState();
        clearStreamState();
        stopTimeTracking();
    }

    private void clearStreamState() {
        // Deletes every segment file written so far; a failed delete is ignored.
        for (File file : segmentFiles) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        segmentFiles.clear();
        currentSegmentData.reset();
        segmentIndex = 0;
        isFinished = false;
        hasPrepared = false;
        isUrlMode = false;
    }

    // ────────────────────────────── 回调 ──────────────────────────────

    public void onPlay() {
        ensureControllerConnectionForAction();
        runOnMainOrEnqueue(() -> {
            // Does nothing if playback is already running.
            if (mediaController.isPlaying()) return;
            isStopped = false;
            // A URL item that played to the end sits at its end, so seeking to 0 makes play()
            // start it again.
            if (isUrlMode && mediaController.getPlaybackState() == Player.STATE_ENDED) {
                mediaController.seekTo(0);
            }
            if (!hasPrepared) {
                mediaController.prepare();
                hasPrepared = true;
            }
            mediaController.play();
        });
    }

    // ────────────────────────────── 时间追踪 ──────────────────────────────

    private void startTimeTracking() {
        // The guard prevents two loops from running at once.
        if (isTimeTrackingActive) {
            return;
        }
        isTimeTrackingActive = true;
        // Uses post rather than postDelayed, so the first update is sent at once.
        mainHandler.post(timeUpdateRunnable);
    }

    private void stopTimeTracking() {
        isTimeTrackingActive = false;
        mainHandler.removeCallbacks(timeUpdateRunnable);
    }

    private void updateCurrentTime() {
        if (mediaController == null || plugin == null) {
            return;
        }
        long currentPositionMs = mediaController.getCurrentPosition();
        double currentTimeInSeconds = currentPositionMs / 1000.0;
        // Rounds to two decimals: 12345 ms gives 12.345 s, then 1234.5, rounded to 1235, then
        // 12.35.
        double roundedCurrentTime = Math.round(currentTimeInSeconds * 100.0) / 100.0;
        plugin.onTimeupdate(roundedCurrentTime);
    }

    // ────────────────────────────── PlayerStateListener ──────────────────────────────

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // duration 就绪或变化时上报
            if (playbackState == Player.STATE_READY && mediaController != null && plugin != null) {
                long durationMs = mediaController.getDuration();
                // Unknown or zero durations are skipped.
                if (durationMs > 0 && durationMs != lastReportedDurationMs) {
                    lastReportedDurationMs = durationMs;
                    plugin.onDurationChange(durationMs / 1000.0);
                }
            }

            if (playbackState == Player.STATE_ENDED) {
                // When the source is not finished, STATE_ENDED is ignored, since more streamed
                // segments may still be appended.
                if (isFinished) {
                    if (plugin != null) {
                        plugin.onProcessChange("end");
                    }

                    // Time tracking stops, but the items stay loaded, so onPlay can replay them.
                    if (isUrlMode) {
                        // 远程模式播放完成时不清理队列，保持可重播
                        stopTimeTracking();
                        return;
                    }

                    // Stream mode empties the playlist, and cleanup(true) voids queued commands
                    // and deletes the segment files.
                    if (mediaController != null) {
                        mediaController.clearMediaItems();
                    }
                    cleanup();
                }
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                if (plugin != null) {
                    plugin.onProcessChange("playing");
                }
                startTimeTracking();
            } else {
                stopTimeTracking();
                // Events are suppressed after stop(). A pause while buffering is reported as
                // "loading" rather than "paused".
                if (!isStopped && plugin != null) {
                    int state = mediaController != null ? mediaController.getPlaybackState() : Player.STATE_IDLE;
                    if (state == Player.STATE_BUFFERING) {
                        plugin.onProcessChange("loading");
                    } else {
                        plugin.onProcessChange("paused");
                    }
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition,
                                            Player.PositionInfo newPosition,
                                            int reason) {
            // Only seeks are reported; automatic moves from one segment to the next are not.
            if (reason == Player.DISCONTINUITY_REASON_SEEK && plugin != null) {
                long positionMs = newPosition.positionMs;
                plugin.onSeeked(positionMs / 1000.0);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Log.e(TAG, "ExoPlayer error", error);
            if (plugin != null) {
                plugin.onProcessChange("error");
            }
        }
    };
}
