/*
 * Captures 16 kHz mono 16-bit microphone PCM with AudioRecord on a dedicated thread and appends it
 * to a per-recording WAV file in the app's files directory. While a meeting id is set, it also
 * buffers the same bytes and streams them over FrontierPlugin as base64 chunks of 3200 bytes.
 * Static entry points reach the most recently loaded instance through a weak reference, so other
 * components can pause or resume a session identified by recording id and generation. stopMeeting
 * uploads a finished file on a single upload thread once the coordinator grants ownership. File
 * state is guarded by fileLock, meeting-stream state by streamLock and start/stop transitions by
 * the instance monitor.
 */
package com.elroren.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.elroren.plugin.continuousasr.ContinuousAsrForegroundService;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.ss.android.token.TTTokenManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@CapacitorPlugin(name = "ListeningAsrPlugin")
public class ListeningAsrPlugin extends Plugin {
  private static final String TAG = "ListeningAsrPlugin";
  private static final String MONITOR_SERVICE = "space_listening_native";
  private static final int SAMPLE_RATE = 16000;
  private static final int CHANNEL_COUNT = 1;
  private static final int BYTES_PER_SAMPLE = 2;
  /**
   * The WAV header is a fixed 44 bytes, so audio length is taken as file length minus 44
   * throughout the class.
   */
  private static final int WAV_HEADER_BYTES = 44;
  private static final long VOLUME_NOTIFY_INTERVAL_MS = 250L;
  private static final long VOLUME_LOG_INTERVAL_MS = 1000L;
  private static final long STATUS_NOTIFY_INTERVAL_MS = 1000L;
  /**
   * 3200 bytes is 16000 samples/s × 2 bytes × 0.1 s, so each streamed packet carries 100 ms of
   * audio.
   */
  private static final int STREAM_CHUNK_BYTES = 3200;
  /**
   * 16000 × 2 × 60 = 1,920,000 bytes, about 60 s of audio; trimStreamBufferLocked drops the oldest
   * bytes beyond this cap while the connection is down.
   */
  private static final int MAX_STREAM_BUFFER_BYTES = SAMPLE_RATE * BYTES_PER_SAMPLE * 60;
  private static final int FRONTIER_SERVICE_ID = 33555743;
  private static final String FRONTIER_PAYLOAD_TYPE = "meeting_stream";
  /**
   * Minimum gap between non-forced connection requests made by requestFrontierConnectionIfNeeded.
   */
  private static final long FRONTIER_CONNECTION_RETRY_INTERVAL_MS = 1000L;

  /**
   * Weak so the static helpers do not keep a discarded plugin alive; load() replaces it, and the
   * static helpers treat a cleared reference as "no instance".
   */
  private static WeakReference<ListeningAsrPlugin> runningInstance = new WeakReference<>(null);

  /**
   * Volatile because the audio loop, the test injector and the AudioManager callback all read it
   * without taking the instance monitor.
   */
  private volatile boolean recording = false;
  /**
   * While set, runAudioLoop keeps reading the microphone for pacing but discards the data so only
   * injected audio reaches the file and stream.
   */
  private volatile boolean testAudioInjectionActive = false;
  /**
   * Lets only one system-interruption pause be queued per session; cleared at start or by
   * resetAudioInterruptionIfCurrent once the queued pause has run.
   */
  private final AtomicBoolean audioInterruptionInFlight = new AtomicBoolean(false);
  /**
   * Set once when a matching meeting_status payload arrives so only one quota pause is queued;
   * cleared at start or when the pause turns out not to apply.
   */
  private final AtomicBoolean frontierQuotaBlocked = new AtomicBoolean(false);
  /**
   * fileLock guards audioFileStream, recordingId, localAudioPath and the byte/sample counters;
   * streamLock guards currentMeetingId, streamBuffer and streamPacketSeq.
   */
  private final Object fileLock = new Object();
  private final Object streamLock = new Object();
  private final Object frontierConnectionLock = new Object();
  /**
   * One thread keeps stream packets in buffer order and their sequence numbers increasing; daemon
   * threads do not keep the process alive.
   */
  private final ExecutorService streamExecutor =
      Executors.newSingleThreadExecutor(runnable -> {
          Thread thread = new Thread(runnable, "coze-listening-asr-frontier");
          thread.setDaemon(true);
          return thread;
      });
  /**
   * A single upload thread means at most one stop-meeting upload runs at a time; later ones queue.
   */
  private final ExecutorService uploadExecutor =
      Executors.newSingleThreadExecutor(runnable -> {
          Thread thread = new Thread(runnable, "coze-listening-asr-upload");
          thread.setDaemon(true);
          return thread;
      });
  private final ScheduledExecutorService uploadTimeoutExecutor =
      Executors.newSingleThreadScheduledExecutor(runnable -> {
          Thread thread = new Thread(runnable, "coze-listening-asr-upload-timeout");
          thread.setDaemon(true);
          return thread;
      });
  /**
   * Tracks uploads in flight by meeting, recording and file key; startAudioRecord consults it so a
   * recording being uploaded cannot be reopened.
   */
  private final ListeningAsrStopUploadCoordinator stopUploadCoordinator =
      new ListeningAsrStopUploadCoordinator();
  private final ListeningAsrStopMeetingUploader stopMeetingUploader =
      new ListeningAsrStopMeetingUploader(uploadTimeoutExecutor);
  private final ExecutorService testAudioExecutor =
      Executors.newSingleThreadExecutor(runnable -> {
          Thread thread = new Thread(runnable, "coze-listening-asr-test-audio");
          thread.setDaemon(true);
          return thread;
      });
  /**
   * Pauses requested from the audio thread or from callbacks run here, because stopAudioRecord
   * joins the recording thread and must not run on it.
   */
  private final ExecutorService controlExecutor =
      Executors.newSingleThreadExecutor(runnable -> {
          Thread thread = new Thread(runnable, "coze-listening-asr-control");
          thread.setDaemon(true);
          return thread;
      });

  private AudioRecord audioRecord;
  private AudioManager audioManager;
  private AudioManager.AudioRecordingCallback audioRecordingCallback;
  private Thread recordingThread;
  private FileOutputStream audioFileStream;
  /**
   * Audio not yet sent to the meeting stream; emptied whenever the meeting id changes or is
   * cleared.
   */
  private ByteArrayOutputStream streamBuffer = new ByteArrayOutputStream(STREAM_CHUNK_BYTES);

  private String recordingId = "";
  /**
   * Bumped on each successful start; paired with recordingId it identifies one session, so a
   * queued pause cannot stop a later session that reuses the same id.
   */
  private long recordingGeneration = 0L;
  private String localAudioPath = "";
  private String currentMeetingId = "";
  private long bytesWritten = 0L;
  /**
   * Durations derive from this: 32000 bytes written gives 16000 samples, and 16000 × 1000 / 16000
   * = 1000 ms.
   */
  private long recordedSampleCount = 0L;
  /**
   * Reset to 0 on a meeting change, so the first packet sent for a meeting gets 1.
   */
  private long streamPacketSeq = 0L;
  private long lastFrontierConnectionRequestAtMs = 0L;
  private long lastVolumeNotifyMs = 0L;
  private long lastVolumeLogMs = 0L;
  private long lastStatusNotifyMs = 0L;
  private volatile boolean frontierServiceRegistered = false;
  private final FrontierPlugin.FrontierServiceMessageListener frontierMessageListener =
      this::handleFrontierMessage;

  /**
   * Immutable outcome of a pause request: identityMatched is false when no instance existed or the
   * owner check failed; elapsed time is clamped to at least 0 and a blank recording id becomes
   * null.
   */
  public static final class BackgroundPauseResult {
    private final boolean identityMatched;
    private final boolean wasRecording;
    private final long elapsedMs;
    private final String recordingId;

    public BackgroundPauseResult(boolean identityMatched, boolean wasRecording, long elapsedMs,
        String recordingId) {
      this.identityMatched = identityMatched;
      this.wasRecording = wasRecording;
      this.elapsedMs = Math.max(0L, elapsedMs);
      String trimmedRecordingId = recordingId == null ? "" : recordingId.trim();
      this.recordingId = trimmedRecordingId.isEmpty() ? null : trimmedRecordingId;
    }

    public boolean identityMatched() {
      return identityMatched;
    }

    public boolean wasRecording() {
      return wasRecording;
    }

    public long getElapsedMs() {
      return elapsedMs;
    }

    public String getRecordingId() {
      return recordingId;
    }
  }

  /**
   * Registers this instance as the target of the static pause, resume and owner-check helpers.
   */
  @Override
  public void load() {
    super.load();
    runningInstance = new WeakReference<>(this);
  }

  /**
   * With no identity check requested, the result reduces to whether a recorder was running when
   * the pause was applied.
   */
  public static boolean pauseRecordingFromBackground(String reason) {
    return pauseRecordingFromBackgroundWithIdentity(reason).wasRecording();
  }

  /**
   * Reads the volatile flag without the monitor, so the answer may already be stale when returned.
   */
  public static boolean isRecordingActiveForDiagnostics() {
    ListeningAsrPlugin instance = runningInstance.get();
    return instance != null && instance.recording;
  }

  public static BackgroundPauseResult pauseRecordingFromBackgroundWithIdentity(String reason) {
    return pauseRecordingFromBackgroundWithIdentity(reason, null, false);
  }

  public static BackgroundPauseResult pauseRecordingFromBackgroundWithIdentity(String reason,
      String expectedRecordingId) {
    return pauseRecordingFromBackgroundWithIdentity(reason, expectedRecordingId, true);
  }

  /**
   * The no-instance case reports identityMatched false with zero elapsed time.
   */
  private static BackgroundPauseResult pauseRecordingFromBackgroundWithIdentity(String reason,
      String expectedRecordingId, boolean checkRecordingId) {
    ListeningAsrPlugin instance = runningInstance.get();
    if (instance == null) {
      Log.i(TAG, "background pause skipped instance=null reason=" + reason);
      return new BackgroundPauseResult(false, false, 0L, null);
    }
    return instance.pauseRecordingWithIdentity(reason, expectedRecordingId, checkRecordingId);
  }

  private synchronized BackgroundPauseResult pauseRecordingWithIdentity(String reason,
      String expectedRecordingId, boolean checkRecordingId) {
    return pauseRecordingWithOwner(reason, expectedRecordingId, checkRecordingId, 0L, false);
  }

  /**
   * When the checks pass it calls stopAudioRecord even if nothing is recording, then reports the
   * duration counted so far, which survives the stop. A generation check only passes for a
   * positive generation equal to the current one, so 0 never matches when checked.
   */
  private synchronized BackgroundPauseResult pauseRecordingWithOwner(String reason,
      String expectedRecordingId, boolean checkRecordingId, long expectedGeneration,
      boolean checkGeneration) {
    String currentRecordingId = recordingId;
    boolean matchesRecordingId = !checkRecordingId
        || ContinuousAsrPendingActionPolicy.hasExactRecordingIdentity(
            expectedRecordingId, currentRecordingId);
    boolean matchesGeneration = !checkGeneration
        || (expectedGeneration > 0L && expectedGeneration == recordingGeneration);
    if (!matchesRecordingId || !matchesGeneration) {
      long activeElapsedMs = getCurrentDurationMs();
      Log.i(
          TAG,
          "background pause skipped recording_owner_mismatch reason="
              + reason
              + " expectedRecordingId="
              + expectedRecordingId
              + " activeRecordingId="
              + currentRecordingId
              + " expectedGeneration="
              + expectedGeneration
              + " activeGeneration="
              + recordingGeneration);
      return new BackgroundPauseResult(false, false, activeElapsedMs, currentRecordingId);
    }
    // Captured before stopAudioRecord clears the flag, so the caller learns whether a recorder was
    // actually stopped.
    boolean wasRecording = recording;
    stopAudioRecord();
    long activeElapsedMs = getCurrentDurationMs();
    Log.i(
        TAG,
        "background pause native recorder result="
            + wasRecording
            + " reason="
            + reason
            + " recordingId="
            + currentRecordingId
            + " meetingId="
            + currentMeetingId);
    return new BackgroundPauseResult(true, wasRecording, activeElapsedMs, currentRecordingId);
  }

  /**
   * Holds the instance monitor so the id and generation are read together, consistent with
   * synchronized start and stop; a generation of 0 or less is never an owner.
   */
  public static boolean isLatestRecordingOwner(String expectedRecordingId,
      long expectedGeneration) {
    ListeningAsrPlugin instance = runningInstance.get();
    if (instance == null || expectedGeneration <= 0L) {
      return false;
    }
    synchronized (instance) {
      return expectedGeneration == instance.recordingGeneration
          && ContinuousAsrPendingActionPolicy.hasExactRecordingIdentity(
              expectedRecordingId, instance.recordingId);
    }
  }

  public static boolean resumeRecordingFromBackground(String reason) {
    return resumeRecordingFromBackground(reason, null, false);
  }

  public static boolean resumeRecordingFromBackground(String reason, String expectedRecordingId) {
    return resumeRecordingFromBackground(reason, expectedRecordingId, true);
  }

  private static boolean resumeRecordingFromBackground(String reason,
      String expectedRecordingId, boolean checkRecordingId) {
    ListeningAsrPlugin instance = runningInstance.get();
    if (instance == null) {
      Log.i(TAG, "background resume skipped instance=null reason=" + reason);
      return false;
    }

    // The whole resume runs under the monitor, so a concurrent pause or start cannot interleave
    // between the checks and startAudioRecord.
    synchronized (instance) {
      String currentRecordingId = instance.recordingId;
      if (checkRecordingId && !ContinuousAsrPendingActionPolicy.hasExactRecordingIdentity(
          expectedRecordingId, currentRecordingId)) {
        Log.i(
            TAG,
            "background resume skipped recording_id_mismatch reason="
                + reason
                + " expectedRecordingId="
                + expectedRecordingId
                + " activeRecordingId="
                + currentRecordingId);
        return false;
      }
      // Already recording is reported as success without restarting the recorder.
      if (instance.recording) {
        Log.i(
            TAG,
            "background resume skipped already_recording reason="
                + reason
                + " recordingId="
                + currentRecordingId
                + " meetingId="
                + instance.currentMeetingId);
        return true;
      }
      // Without this check startAudioRecord would generate a random id and start an unrelated new
      // file instead of resuming.
      if (currentRecordingId.trim().isEmpty()) {
        Log.i(TAG, "background resume skipped missing_recording_id reason=" + reason);
        return false;
      }

      // append is true so the existing WAV file is extended; prepareAudioFile reloads the byte
      // counters from the file length.
      boolean result =
          instance.startAudioRecord(currentRecordingId, instance.currentMeetingId, true);
      Log.i(
          TAG,
          "background resume native recorder result="
              + result
              + " reason="
              + reason
              + " recordingId="
              + instance.recordingId
              + " meetingId="
              + instance.currentMeetingId);
      return result;
    }
  }

  @PluginMethod
  public void getActiveRecordingSnapshot(PluginCall call) {
    // Sizes come from the file on disk for the current id and path, not from the in-memory
    // counters.
    JSObject info = statRecording(recordingId, localAudioPath);
    info.put("isRecording", recording);
    info.put("meetingId", currentMeetingId);
    info.put("success", true);
    Log.i(TAG, "active snapshot info=" + info);
    call.resolve(info);
  }

  @PluginMethod
  public void startRecording(PluginCall call) {
    long startedAt = System.currentTimeMillis();
    String requestedRecordingId = call.getString("recordingId");
    String requestedMeetingId = call.getString("meetingId");
    // A second start while recording only applies the new meeting id and resolves success with
    // message "already_recording".
    if (recording) {
      configureMeetingStream(requestedMeetingId);
      Log.i(TAG, "startRecording skipped already_recording info=" + currentRecordingInfo()
          + " meetingId=" + currentMeetingId);
      JSONObject info = currentRecordingInfo();
      reportNativeMonitor(
          "recorder_start",
          "skipped",
          startedAt,
          "",
          "",
          info.optLong("bytesWritten", 0L),
          info.optLong("durationMs", 0L),
          null,
          currentMeetingId,
          recordingId);
      call.resolve(success("already_recording"));
      return;
    }

    if (!hasRecordPermission()) {
      reportNativeMonitor(
          "recorder_start",
          "failed",
          startedAt,
          "RECORD_AUDIO_PERMISSION_DENIED",
          "RECORD_AUDIO permission denied",
          null,
          null,
          null,
          requestedMeetingId,
          requestedRecordingId);
      call.reject("RECORD_AUDIO permission denied");
      return;
    }

    // Missing option defaults to appending; Boolean.TRUE.equals turns a null into false instead of
    // throwing.
    boolean append = Boolean.TRUE.equals(call.getBoolean("append", true));
    Log.i(
        TAG,
        "startRecording requested recordingId="
            + (requestedRecordingId == null ? "" : requestedRecordingId)
            + " meetingId="
            + (requestedMeetingId == null ? "" : requestedMeetingId)
            + " append="
            + append);
    boolean started = startAudioRecord(requestedRecordingId, requestedMeetingId, append);
    if (!started) {
      Log.i(
          TAG,
          "startRecording failed recordingId="
              + (requestedRecordingId == null ? "" : requestedRecordingId)
              + " meetingId="
              + (requestedMeetingId == null ? "" : requestedMeetingId));
      reportNativeMonitor(
          "recorder_start",
          "failed",
          startedAt,
          "START_RECORDING_FAILED",
          "start recording failed",
          null,
          null,
          null,
          requestedMeetingId,
          requestedRecordingId);
      call.reject("start recording failed");
      return;
    }

    Log.i(TAG, "startRecording success info=" + currentRecordingInfo()
        + " meetingId=" + currentMeetingId);
    JSONObject info = currentRecordingInfo();
    reportNativeMonitor(
        "recorder_start",
        "success",
        startedAt,
        "",
        "",
        info.optLong("bytesWritten", 0L),
        info.optLong("durationMs", 0L),
        null,
        currentMeetingId,
        recordingId);
    call.resolve(success("started"));
  }

  @PluginMethod
  public void statLocalRecording(PluginCall call) {
    long startedAt = System.currentTimeMillis();
    String requestedRecordingId = call.getString("recordingId");
    String requestedLocalAudioPath = call.getString("localAudioPath");
    // Unlike delete and upload, no check keeps the path inside the recordings directory, since
    // statRecording uses resolveRecordingFile.
    JSObject info = statRecording(requestedRecordingId, requestedLocalAudioPath);
    Log.i(TAG, "statLocalRecording requestedRecordingId="
        + (requestedRecordingId == null ? "" : requestedRecordingId)
        + " requestedLocalAudioPath="
        + (requestedLocalAudioPath == null ? "" : requestedLocalAudioPath)
        + " result="
        + info);
    boolean fileValid = info.optBoolean("exists", false) && info.optBoolean("readable", false);
    reportNativeMonitor(
        "local_file_check",
        fileValid ? "success" : "failed",
        startedAt,
        fileValid ? "" : "LOCAL_AUDIO_FILE_UNAVAILABLE",
        "",
        info.optLong("bytesWritten", 0L),
        info.optLong("durationMs", 0L),
        fileValid,
        currentMeetingId,
        requestedRecordingId == null ? recordingId : requestedRecordingId);
    call.resolve(info);
  }

  @PluginMethod
  public void deleteLocalRecording(PluginCall call) {
    String requestedRecordingId = call.getString("recordingId");
    // Passing false means a blank id stays blank instead of becoming a random UUID, which lets the
    // required-id check below reject it.
    String effectiveRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    String requestedLocalAudioPath = call.getString("localAudioPath");
    if (effectiveRecordingId.isEmpty()) {
      call.reject("RECORDING_ID_REQUIRED");
      return;
    }

    try {
      // Returns null unless the file sits directly in the recordings directory and, when an id is
      // given, is named after it.
      File file = resolveManagedRecordingFile(effectiveRecordingId, requestedLocalAudioPath);
      if (file == null) {
        call.reject("INVALID_LOCAL_RECORDING_PATH");
        return;
      }

      // The empty check avoids canonicalizing new File(""); a match means the file being deleted
      // is the one currently being written.
      boolean activePathMatches =
          !localAudioPath.isEmpty()
          && file.getCanonicalPath().equals(new File(localAudioPath).getCanonicalPath());
      // Stopping first closes the output stream and rewrites its header before the file is
      // removed.
      if (recording && activePathMatches) {
        stopAudioRecord();
      }

      // An already missing file is treated as deleted; only a failed delete of an existing file is
      // an error.
      if (file.exists() && !file.delete()) {
        throw new IOException("delete recording file failed");
      }

      // Clearing the session identity and meeting stream keeps later snapshots and resumes from
      // pointing at the deleted file.
      if (activePathMatches) {
        synchronized (fileLock) {
          this.recordingId = "";
          this.localAudioPath = "";
          this.bytesWritten = 0L;
          this.recordedSampleCount = 0L;
        }
        configureMeetingStream(null);
      }

      Log.i(TAG, "deleteLocalRecording success recordingId=" + effectiveRecordingId
          + " path=" + file.getAbsolutePath());
      JSObject result = new JSObject();
      result.put("success", true);
      result.put("message", "deleted");
      result.put("recordingId", effectiveRecordingId);
      result.put("localAudioPath", file.getAbsolutePath());
      call.resolve(result);
    } catch (Exception e) {
      Log.e(TAG, "deleteLocalRecording failed", e);
      call.reject("DELETE_LOCAL_RECORDING_FAILED", e);
    }
  }

  @PluginMethod
  public void stopRecording(PluginCall call) {
    long startedAt = System.currentTimeMillis();
    // Identity is captured before stopAudioRecord, which clears the recording flag.
    boolean wasRecording = recording;
    String stopMeetingId = currentMeetingId;
    String currentRecordingId = recordingId;
    stopAudioRecord();
    JSONObject info = statRecording(currentRecordingId, localAudioPath);
    long bytesWritten = info.optLong("bytesWritten", 0L);
    // A stop counts as successful only if the file exists, is readable and holds audio beyond the
    // 44-byte header; stopping when idle is reported as skipped.
    boolean fileValid = info.optBoolean("exists", false)
        && info.optBoolean("readable", false)
        && bytesWritten > 0L;
    reportNativeMonitor(
        "recorder_stop",
        wasRecording ? (fileValid ? "success" : "failed") : "skipped",
        startedAt,
        wasRecording && !fileValid ? "LOCAL_AUDIO_FILE_INVALID" : "",
        "",
        bytesWritten,
        info.optLong("durationMs", 0L),
        fileValid,
        stopMeetingId,
        currentRecordingId);
    call.resolve(success("stopped"));
  }

  @PluginMethod
  public void destroy(PluginCall call) {
    // Stops capture but keeps recordingId and localAudioPath, so the session can still be resumed
    // or uploaded afterwards.
    stopAudioRecord();
    call.resolve(success("destroyed"));
  }

  @PluginMethod
  public void updateMeeting(PluginCall call) {
    configureMeetingStream(call.getString("meetingId"));
    call.resolve(success("meeting_updated"));
  }

  /**
   * Debug builds only: feeds a PCM file from the app's files directory into the active recording.
   */
  @PluginMethod
  public void injectTestAudio(PluginCall call) {
    boolean debuggable = (getContext().getApplicationInfo().flags
        & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    if (!debuggable) {
      call.reject("INJECT_TEST_AUDIO_DEBUG_ONLY");
      return;
    }
    if (!recording) {
      call.reject("INJECT_TEST_AUDIO_NOT_RECORDING");
      return;
    }
    String relativePath = call.getString("relativePath", "").trim();
    // Chunk duration defaults to 100 ms and is clamped to 20..1000 ms.
    int chunkDurationMs = Math.max(20, Math.min(1000, call.getInt("chunkDurationMs", 100)));
    File file;
    try {
      file = resolveTestAudioFile(relativePath);
    } catch (IOException error) {
      call.reject("INJECT_TEST_AUDIO_INVALID_PATH", error);
      return;
    }
    if (file == null || !file.exists() || !file.canRead()) {
      call.reject("INJECT_TEST_AUDIO_FILE_UNAVAILABLE");
      return;
    }
    // Runs on its own thread; the call is resolved or rejected there once the file ends, recording
    // stops or reading fails.
    testAudioExecutor.execute(() -> injectTestAudioFile(call, file, chunkDurationMs));
  }

  @PluginMethod
  public void stopMeeting(PluginCall call) {
    long startedAt = System.currentTimeMillis();
    String url = call.getString("url");
    String meetingId = call.getString("meetingId", "").trim();
    if (url == null || url.trim().isEmpty()) {
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          "STOP_MEETING_INVALID_URL",
          "INVALID_URL",
          null,
          null,
          null,
          meetingId,
          call.getString("recordingId"));
      call.reject("STOP_MEETING_INVALID_URL");
      return;
    }
    if (meetingId.isEmpty()) {
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          "STOP_MEETING_MISSING_MEETING_ID",
          "MISSING_MEETING_ID",
          null,
          null,
          null,
          "",
          call.getString("recordingId"));
      call.reject("STOP_MEETING_MISSING_MEETING_ID");
      return;
    }

    String requestedRecordingId = call.getString("recordingId");
    String requestedLocalAudioPath = call.getString("localAudioPath");
    JSObject headers = call.getObject("headers", new JSObject());
    boolean withCredentials = call.getBoolean("withCredentials", true);
    Integer timeoutValue = call.getInt("timeout");
    // Missing timeout defaults to 60 s; runStopMeetingUpload later raises anything below 1000 ms
    // to 1000 ms.
    int timeout = timeoutValue == null ? 60_000 : timeoutValue.intValue();
    // Credentials mode adds a session token header unless the caller already supplied one.
    if (withCredentials) {
      injectXttToken(headers);
    }
    Log.i(
        TAG,
        "stopMeeting start meetingId="
            + meetingId
            + ", recordingId="
            + (requestedRecordingId == null ? "" : requestedRecordingId)
            + ", localAudioPath="
            + (requestedLocalAudioPath == null ? "" : requestedLocalAudioPath)
            + ", url="
            + url
            + ", headerKeys="
            + headerKeysSummary(headers));

    File audioFile;
    try {
      audioFile = resolveManagedRecordingFile(requestedRecordingId, requestedLocalAudioPath);
    } catch (IOException error) {
      Log.w(TAG, "stopMeeting resolve audio path failed meetingId=" + meetingId, error);
      audioFile = null;
    }
    // When the requested file is unusable, falls back to the current session's path, but only if
    // no id was requested or the requested id is the current one.
    if (audioFile == null || !audioFile.exists() || !audioFile.canRead()) {
      synchronized (fileLock) {
        String requestedId = sanitizeRecordingId(requestedRecordingId, false);
        if (requestedId.isEmpty() || requestedId.equals(recordingId)
            || requestedRecordingId.trim().equals(recordingId)) {
          audioFile = resolveRecordingFile(null, localAudioPath);
        }
      }
    }
    if (audioFile == null || !audioFile.exists() || !audioFile.canRead()) {
      Log.w(TAG, "stopMeeting audio unavailable meetingId=" + meetingId);
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          "STOP_MEETING_AUDIO_FILE_UNAVAILABLE",
          "AUDIO_FILE_UNAVAILABLE",
          null,
          null,
          false,
          meetingId,
          requestedRecordingId == null ? recordingId : requestedRecordingId);
      call.reject("STOP_MEETING_AUDIO_FILE_UNAVAILABLE");
      return;
    }

    long fileSize = audioFile.length();
    // The header is not counted, so a file of 44 bytes or less has no audio and is rejected.
    long audioBytes = Math.max(0L, fileSize - WAV_HEADER_BYTES);
    if (audioBytes <= 0L) {
      Log.w(TAG, "stopMeeting audio empty meetingId="
          + meetingId
          + ", fileBytes="
          + fileSize);
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          "STOP_MEETING_AUDIO_EMPTY",
          "AUDIO_EMPTY",
          fileSize,
          0L,
          false,
          meetingId,
          requestedRecordingId == null ? recordingId : requestedRecordingId);
      call.reject("STOP_MEETING_AUDIO_EMPTY");
      return;
    }
    // With no requested id, ownership is recorded under the current session's id.
    String ownerRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    if (ownerRecordingId.isEmpty()) {
      synchronized (this) {
        ownerRecordingId = recordingId;
      }
    }
    String ownershipKey;
    try {
      // The canonical path is the ownership key, so two spellings of the same file map to one
      // upload slot.
      ownershipKey = audioFile.getCanonicalPath();
    } catch (IOException error) {
      ownershipKey = audioFile.getAbsolutePath();
    }
    final boolean stillRecording;
    final boolean ownershipAcquired;
    // Checking the active file and acquiring ownership under the same monitor that
    // startAudioRecord holds means a start cannot slip in between; start in turn refuses an id
    // whose upload is in flight.
    synchronized (this) {
      stillRecording = isActiveRecordingFile(audioFile, ownerRecordingId);
      ownershipAcquired =
          !stillRecording
              && stopUploadCoordinator.tryAcquire(meetingId, ownerRecordingId, ownershipKey);
    }
    if (stillRecording) {
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          "STOP_MEETING_AUDIO_STILL_RECORDING",
          "AUDIO_STILL_RECORDING",
          fileSize,
          null,
          true,
          meetingId,
          ownerRecordingId);
      call.reject("STOP_MEETING_AUDIO_STILL_RECORDING");
      return;
    }
    if (!ownershipAcquired) {
      reportNativeMonitor(
          "stop_upload",
          "skipped",
          startedAt,
          "STOP_MEETING_UPLOAD_IN_PROGRESS",
          "UPLOAD_IN_PROGRESS",
          fileSize,
          null,
          true,
          meetingId,
          ownerRecordingId);
      call.reject("STOP_MEETING_UPLOAD_IN_PROGRESS");
      return;
    }
    try {
      uploadExecutor.execute(
          new StopMeetingUploadTask(
              this,
              audioFile,
              ownerRecordingId,
              timeout,
              meetingId,
              url,
              headers,
              startedAt,
              call,
              ownershipKey));
    } catch (RuntimeException error) {
      // Releasing here keeps a rejected scheduling from leaving the slot held, which would refuse
      // later uploads and restarts for that recording.
      stopUploadCoordinator.release(meetingId, ownerRecordingId, ownershipKey);
      call.reject("STOP_MEETING_UPLOAD_SCHEDULING_FAILED", error);
    }
  }

  /**
   * Static entry that forwards to the private runStopMeetingUpload on the given plugin.
   */
  public static void invokeStopMeetingUpload(
      ListeningAsrPlugin plugin,
      File audioFile,
      String recordingId,
      int timeout,
      String meetingId,
      String url,
      JSObject headers,
      long startedAt,
      PluginCall call,
      String ownershipKey) {
    plugin.runStopMeetingUpload(
        audioFile, recordingId, timeout, meetingId, url, headers, startedAt, call, ownershipKey);
  }

  /**
   * Runs on the upload thread and always releases the ownership slot in its finally block, whether
   * the upload succeeds, fails or throws.
   */
  private void runStopMeetingUpload(
      File audioFile,
      String ownerRecordingId,
      int timeout,
      String meetingId,
      String url,
      JSObject headers,
      long startedAt,
      PluginCall call,
      String ownershipKey) {
    long audioBytes = audioFile.length();
    try {
      // Rechecked here because a recording could have restarted on this file between scheduling
      // and running.
      if (isActiveRecordingFile(audioFile, ownerRecordingId)) {
        throw new IOException("STOP_MEETING_AUDIO_STILL_RECORDING");
      }
      // Rewrites the header from the actual file length, so the uploaded WAV declares its true
      // size even if the session's own header rewrite failed or was skipped.
      finalizeWavHeader(audioFile);
      audioBytes = audioFile.length();
      if (audioBytes <= WAV_HEADER_BYTES) {
        throw new IOException("STOP_MEETING_AUDIO_EMPTY");
      }
      // The per-IO timeout is at least 1000 ms, e.g. a requested 0 becomes 1000; the overall
      // timeout is derived from it and the audio size by the policy.
      long safeTimeout = Math.max(1_000L, timeout);
      final long overallTimeout =
          ListeningAsrStopUploadPolicy.resolveOverallTimeoutMs(safeTimeout, audioBytes);
      Log.i(
          TAG,
          "stopMeeting upload start meetingId="
              + meetingId
              + ", filePart=file_content, audioPath="
              + audioFile.getAbsolutePath()
              + ", audioBytes="
              + audioBytes
              + ", ioTimeoutMs="
              + safeTimeout
              + ", overallTimeoutMs="
              + overallTimeout);
      JSObject result =
          uploadStopMeeting(
              url, meetingId, audioFile, audioBytes, headers, safeTimeout, overallTimeout);
      // A response without a code field reads as 0 and counts as success; non-2xx HTTP statuses
      // have already thrown inside uploadStopMeeting.
      int code = result.optInt("code", 0);
      boolean success = code == 0;
      Log.i(
          TAG,
          "stopMeeting "
              + (success ? "success" : "business failed")
              + " meetingId="
              + meetingId
              + ", result="
              + result);
      reportNativeMonitor(
          "stop_upload",
          success ? "success" : "failed",
          startedAt,
          success ? "" : String.valueOf(code),
          success ? "" : result.optString("msg", "stop meeting failed"),
          audioBytes,
          null,
          true,
          meetingId,
          ownerRecordingId);
      call.resolve(result);
    } catch (Exception e) {
      String message = e.getMessage() == null ? "STOP_MEETING_FAILED" : e.getMessage();
      // Messages starting with STOP_MEETING_ give their first space-delimited token as the error
      // code, e.g. "STOP_MEETING_AUDIO_EMPTY" stays whole; any other message maps to
      // STOP_MEETING_FAILED.
      String errorCode =
          message.startsWith("STOP_MEETING_")
              ? message.substring(0, message.indexOf(' ') > 0 ? message.indexOf(' ') : message.length())
              : "STOP_MEETING_FAILED";
      Log.e(TAG, "stopMeeting upload failed meetingId=" + meetingId, e);
      reportNativeMonitor(
          "stop_upload",
          "failed",
          startedAt,
          errorCode,
          message,
          audioBytes,
          null,
          true,
          meetingId,
          ownerRecordingId);
      call.reject(message);
    } finally {
      stopUploadCoordinator.release(meetingId, ownerRecordingId, ownershipKey);
    }
  }

  private boolean hasRecordPermission() {
    return getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressLint("MissingPermission")
  private synchronized boolean startAudioRecord(String requestedRecordingId, String requestedMeetingId, boolean append) {
    String ownerRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    if (stopUploadCoordinator.isRecordingUploadInFlight(ownerRecordingId)) {
      notifyError("STOP_MEETING_UPLOAD_IN_PROGRESS");
      return false;
    }
    int minimumBufferSize = AudioRecord.getMinBufferSize(
        SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT
    );
    if (minimumBufferSize <= 0) {
      notifyError("invalid AudioRecord buffer size: " + minimumBufferSize);
      return false;
    }

    // 16000 × 2 × 1 / 5 = 6400 bytes, i.e. 200 ms of audio; the larger of that and the platform
    // minimum is used for both the recorder and each read.
    int bufferSize = Math.max(minimumBufferSize, SAMPLE_RATE * BYTES_PER_SAMPLE * CHANNEL_COUNT / 5);
    try {
      prepareAudioFile(requestedRecordingId, append);
      configureMeetingStream(requestedMeetingId);
      registerFrontierServiceListener();
      // Forces a connection request right away, bypassing the 1 s throttle, when a meeting is
      // already set.
      if (!currentMeetingId.isEmpty()) {
        requestFrontierConnectionIfNeeded(true);
      }

      audioRecord = new AudioRecord(
          MediaRecorder.AudioSource.MIC,
          SAMPLE_RATE,
          AudioFormat.CHANNEL_IN_MONO,
          AudioFormat.ENCODING_PCM_16BIT,
          bufferSize
      );
      if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
        notifyError("AudioRecord is not initialized");
        stopAudioRecord();
        return false;
      }

      audioRecord.startRecording();
      // Zero timestamps make the first read emit volume, log and status immediately.
      lastVolumeNotifyMs = 0L;
      lastVolumeLogMs = 0L;
      lastStatusNotifyMs = 0L;
      recordingGeneration++;
      // Keeps the generation positive if the counter ever wraps, since 0 and negatives are treated
      // as "no owner" by the checks.
      if (recordingGeneration <= 0L) {
        recordingGeneration = 1L;
      }
      recording = true;
      // Clears the once-per-session guards left over from a previous session.
      audioInterruptionInFlight.set(false);
      frontierQuotaBlocked.set(false);
      registerAudioInterruptionObserver();
      Log.i(TAG, "recording file path=" + localAudioPath);
      notifyEvent("engineStart", currentRecordingInfo());

      recordingThread = new Thread(() -> runAudioLoop(bufferSize), "coze-listening-asr-record");
      recordingThread.start();
      return true;
    } catch (Exception e) {
      Log.e(TAG, "startAudioRecord failed", e);
      notifyError("start recording failed: " + e.getMessage());
      stopAudioRecord();
      return false;
    }
  }

  /**
   * Loops until stopAudioRecord clears the flag or nulls the recorder. Each pass checks the audio
   * mode, reads one buffer, writes it to file and stream, and throttles volume events to 250 ms,
   * volume logs to 1 s and status events to 1 s. Interruptions queue a pause and then break, so
   * this thread never runs stopAudioRecord itself.
   */
  private void runAudioLoop(int bufferSize) {
    byte[] buffer = new byte[bufferSize];
    while (recording && audioRecord != null) {
      if (isSystemAudioCaptureUnavailable()) {
        pauseForSystemAudioInterruption("audio_mode_changed");
        break;
      }

      // Local copy because stopAudioRecord may null the field concurrently.
      AudioRecord currentAudioRecord = audioRecord;
      if (currentAudioRecord == null) {
        break;
      }
      int read;
      try {
        read = currentAudioRecord.read(buffer, 0, bufferSize);
      } catch (RuntimeException error) {
        // After stopAudioRecord has cleared the flag and released the recorder, a failing read
        // just ends the loop without queuing a pause.
        if (recording) {
          String reason = ListeningAsrAudioReadPolicy.getInterruptionReason(
              error, hasRecordPermission());
          Log.w(TAG, "AudioRecord read interrupted reason=" + reason, error);
          pauseForSystemAudioInterruption(reason);
        }
        break;
      }
      // A read of 0 bytes simply loops again.
      if (read > 0) {
        if (testAudioInjectionActive) {
          // Microphone data is dropped while a test file is injected; the read
          // only keeps the loop paced.
          notifyRecordingStatusIfNeeded();
          continue;
        }
        writeAudioData(buffer, read);
        long now = System.currentTimeMillis();
        if (now - lastVolumeNotifyMs >= VOLUME_NOTIFY_INTERVAL_MS) {
          lastVolumeNotifyMs = now;
          String volumeLevel = calculateVolume(buffer, read);
          JSObject event = new JSObject();
          event.put("volumeLevel", volumeLevel);
          notifyEvent("volumeLevel", event);
          ContinuousAsrForegroundService.updateVolumeLevel(parseVolumeLevel(volumeLevel));
          if (now - lastVolumeLogMs >= VOLUME_LOG_INTERVAL_MS) {
            lastVolumeLogMs = now;
            Log.i(
                TAG,
                "volume level="
                    + volumeLevel
                    + " bytesWritten="
                    + getBytesWritten()
                    + " durationMs="
                    + getCurrentDurationMs());
          }
        }
        notifyRecordingStatusIfNeeded(now);
      } else if (recording && (read == AudioRecord.ERROR_INVALID_OPERATION
          || read == AudioRecord.ERROR_DEAD_OBJECT)) {
        pauseForSystemAudioInterruption(
            hasRecordPermission() ? "audio_record_unavailable" : "microphone_permission_revoked");
        break;
      }
    }
  }

  private void notifyRecordingStatusIfNeeded() {
    notifyRecordingStatusIfNeeded(System.currentTimeMillis());
  }

  /**
   * Emits at most one recordingStatus event per second.
   */
  private void notifyRecordingStatusIfNeeded(long now) {
    if (now - lastStatusNotifyMs < STATUS_NOTIFY_INTERVAL_MS) {
      return;
    }
    lastStatusNotifyMs = now;
    notifyEvent("recordingStatus", currentRecordingInfo());
  }

  private void prepareAudioFile(String requestedRecordingId, boolean append) throws IOException {
    // A blank id becomes a freshly generated one here, so a start without an id opens a new file.
    String effectiveRecordingId = sanitizeRecordingId(requestedRecordingId, true);
    File recordingsDir = recordingsDirectory();
    if (!recordingsDir.exists() && !recordingsDir.mkdirs()) {
      throw new IOException("create recordings directory failed");
    }

    File file = new File(recordingsDir, effectiveRecordingId + ".wav");
    // A new header-only file is written when not appending, when the file is missing, or when it
    // is shorter than a header; otherwise existing audio is kept.
    boolean shouldCreate = !append || !file.exists() || file.length() < WAV_HEADER_BYTES;
    if (shouldCreate) {
      try (FileOutputStream outputStream = new FileOutputStream(file, false)) {
        outputStream.write(createWavHeader(0));
      }
    }

    synchronized (fileLock) {
      // Opened in append mode, so the on-disk header stays stale until closeAudioFile rewrites it.
      // Counters are reloaded from the file, e.g. 44 + 32000 bytes gives bytesWritten 32000 and
      // 16000 samples.
      audioFileStream = new FileOutputStream(file, true);
      recordingId = effectiveRecordingId;
      localAudioPath = file.getAbsolutePath();
      bytesWritten = Math.max(0L, file.length() - WAV_HEADER_BYTES);
      recordedSampleCount = bytesWritten / BYTES_PER_SAMPLE;
    }
  }

  private File resolveTestAudioFile(String relativePath) throws IOException {
    // Only non-empty relative paths are accepted.
    if (relativePath.isEmpty() || relativePath.startsWith(File.separator)) {
      return null;
    }
    File root = getContext().getFilesDir().getCanonicalFile();
    // Canonicalizing resolves ".." and symbolic links before the containment test.
    File resolved = new File(root, relativePath).getCanonicalFile();
    String separator = File.separator;
    // Appending the separator keeps a sibling such as files2 from passing as a prefix of files;
    // the root itself also fails the test.
    String rootPath = root.getPath() + separator;
    return resolved.getPath().startsWith(rootPath) ? resolved : null;
  }

  private void injectTestAudioFile(PluginCall call, File file, int chunkDurationMs) {
    // e.g. 100 ms gives 16000 × 2 × 100 / 1000 = 3200 bytes; the result is rounded down to whole
    // samples and kept at least 2 bytes.
    int chunkBytes = SAMPLE_RATE * BYTES_PER_SAMPLE * chunkDurationMs / 1000;
    chunkBytes -= chunkBytes % BYTES_PER_SAMPLE;
    byte[] buffer = new byte[Math.max(BYTES_PER_SAMPLE, chunkBytes)];
    Log.i(TAG, "inject test audio start path=" + file.getAbsolutePath()
        + " bytes=" + file.length() + " chunkDurationMs=" + chunkDurationMs);
    // Makes runAudioLoop discard microphone data until the finally block clears it.
    testAudioInjectionActive = true;
    try (InputStream input = new BufferedInputStream(new FileInputStream(file))) {
      long injectedBytes = 0L;
      while (recording) {
        int read = input.read(buffer);
        if (read < 0) {
          break;
        }
        int evenBytes = read - read % BYTES_PER_SAMPLE;
        if (evenBytes <= 0) {
          continue;
        }
        writeAudioData(buffer, evenBytes);
        injectedBytes += evenBytes;
        String volumeLevel = calculateVolume(buffer, evenBytes);
        JSObject event = new JSObject();
        event.put("volumeLevel", volumeLevel);
        notifyEvent("volumeLevel", event);
        ContinuousAsrForegroundService.updateVolumeLevel(parseVolumeLevel(volumeLevel));
        notifyRecordingStatusIfNeeded();
        try {
          // Sleeping one chunk duration after each write paces injection at roughly real time.
          Thread.sleep(chunkDurationMs);
        } catch (InterruptedException interrupted) {
          Thread.currentThread().interrupt();
          throw new IOException("test audio injection interrupted", interrupted);
        }
      }
      // Resolves when the file ended while still recording; if the loop ended because recording
      // stopped, the call is rejected instead.
      if (recording) {
        JSObject result = success("test_audio_injected");
        result.put("injectedBytes", injectedBytes);
        Log.i(TAG, "inject test audio success bytes=" + injectedBytes);
        call.resolve(result);
      } else {
        call.reject("INJECT_TEST_AUDIO_INTERRUPTED");
      }
    } catch (Exception error) {
      Log.e(TAG, "inject test audio failed", error);
      call.reject("INJECT_TEST_AUDIO_READ_FAILED", error);
    } finally {
      testAudioInjectionActive = false;
    }
  }

  private String sanitizeRecordingId(String requestedRecordingId, boolean generateIfEmpty) {
    // Null or blank input gives "" when generateIfEmpty is false, and a random UUID when it is
    // true.
    String trimmed = requestedRecordingId == null ? "" : requestedRecordingId.trim();
    if (trimmed.isEmpty() && !generateIfEmpty) {
      return "";
    }
    String base = trimmed.isEmpty() ? UUID.randomUUID().toString() : trimmed;
    String safe = base.replaceAll("", "_");
    if (safe.isEmpty() && !generateIfEmpty) {
      return "";
    }
    return safe.isEmpty() ? UUID.randomUUID().toString() : safe;
  }

  private File recordingsDirectory() {
    return new File(getContext().getFilesDir(), "coze-listening-recordings");
  }

  /**
   * The file write and counters update under fileLock; the stream append happens after the lock is
   * released so the two locks are never held together. A failed write reports an error and leaves
   * the counters unchanged, but the bytes are still streamed.
   */
  private void writeAudioData(byte[] buffer, int length) {
    synchronized (fileLock) {
      if (audioFileStream == null || length <= 0) {
        return;
      }
      try {
        audioFileStream.write(buffer, 0, length);
        bytesWritten += length;
        recordedSampleCount += length / BYTES_PER_SAMPLE;
      } catch (IOException e) {
        notifyError("write audio file failed: " + e.getMessage());
      }
    }
    appendStreamAudioData(buffer, length);
  }

  private void configureMeetingStream(String meetingId) {
    // Null means "no meeting". Changing to a different id drops unsent audio and restarts packet
    // numbering; setting the same id keeps the buffer.
    String nextMeetingId = meetingId == null ? "" : meetingId.trim();
    synchronized (streamLock) {
      if (!currentMeetingId.equals(nextMeetingId)) {
        currentMeetingId = nextMeetingId;
        streamBuffer.reset();
        streamPacketSeq = 0L;
        Log.i(TAG, "meeting stream updated meetingId=" + nextMeetingId);
      }
    }
    if (!nextMeetingId.isEmpty()) {
      // Schedules a send attempt so audio buffered for this meeting goes out once a connection
      // exists.
      streamExecutor.execute(() -> sendPendingStreamChunks(false));
    }
  }

  private void registerFrontierServiceListener() {
    // Registration is idempotent; when the delegate is unavailable the flag stays clear, so the
    // next start tries again.
    if (frontierServiceRegistered) {
      return;
    }
    if (!FrontierPlugin.addServiceListener(FRONTIER_SERVICE_ID, frontierMessageListener)) {
      Log.w(TAG, "frontier service listener register skipped: delegate unavailable");
      return;
    }
    frontierServiceRegistered = true;
    Log.i(TAG, "frontier service listener registered serviceId=" + FRONTIER_SERVICE_ID);
  }

  private void unregisterFrontierServiceListener() {
    if (!frontierServiceRegistered) {
      return;
    }
    FrontierPlugin.removeServiceListener(FRONTIER_SERVICE_ID, frontierMessageListener);
    frontierServiceRegistered = false;
    Log.i(TAG, "frontier service listener unregistered serviceId=" + FRONTIER_SERVICE_ID);
  }

  /**
   * Runs on whatever thread FrontierPlugin delivers messages on. Only meeting_status payloads for
   * the current meeting can trigger a pause. The compareAndSet lets one pause through per session,
   * and the recording id and generation captured under the monitor bind the queued pause to that
   * session.
   */
  private void handleFrontierMessage(int serviceId, String payloadType, String payload) {
    Log.i(
        TAG,
        "frontier message received serviceId="
            + serviceId
            + " payloadType="
            + payloadType
            + " payloadBytes="
            + (payload == null ? 0 : payload.getBytes(StandardCharsets.UTF_8).length));
    boolean isMeetingStatus = "meeting_status".equals(payloadType);
    if (!isMeetingStatus || payload == null) {
      return;
    }
    try {
      JSONObject payloadObject = new JSONObject(payload);
      String code = String.valueOf(payloadObject.opt("code"));
      String payloadMeetingId = payloadObject.optString("meeting_id", "").trim();
      String effectiveId;
      synchronized (streamLock) {
        effectiveId = currentMeetingId;
      }
      if (!"".equals(code) || payloadMeetingId.isEmpty() || !payloadMeetingId.equals(effectiveId)) {
        return;
      }
      final String owningRecordingId;
      final long owningGeneration;
      synchronized (this) {
        if (!recording || !frontierQuotaBlocked.compareAndSet(false, true)) {
          return;
        }
        owningRecordingId = recordingId;
        owningGeneration = recordingGeneration;
      }
      final long statusTimestamp = System.currentTimeMillis();
      controlExecutor.execute(() -> {
        String activeMeetingId;
        synchronized (streamLock) {
          activeMeetingId = currentMeetingId;
        }
        // The meeting may have changed while queued; then the pause is dropped and the guard
        // cleared for the owning session.
        if (!payloadMeetingId.equals(activeMeetingId)) {
          resetFrontierQuotaBlockedIfCurrent(owningRecordingId, owningGeneration);
          return;
        }
        BackgroundPauseResult result = pauseRecordingWithOwner(
            "frontier_quota_exhausted",
            owningRecordingId,
            true,
            owningGeneration,
            true);
        // The guard is cleared only when the owner matched but nothing was recording; for a
        // mismatched owner the newer session has already cleared its own guard at start.
        if (!result.identityMatched() || !result.wasRecording()) {
          if (result.identityMatched()) {
            resetFrontierQuotaBlockedIfCurrent(owningRecordingId, owningGeneration);
          }
          return;
        }
        long elapsedMs = result.getElapsedMs();
        ContinuousAsrForegroundService.handleFrontierQuotaExhausted(
            getContext(),
            elapsedMs,
            statusTimestamp,
            owningRecordingId,
            owningGeneration);
        Log.i(
            TAG,
            "frontier quota paused native recorder meetingId="
                + payloadMeetingId
                + " recordingId="
                + result.getRecordingId()
                + " elapsedMs="
                + elapsedMs);
      });
    } catch (Exception error) {
      Log.w(TAG, "parse frontier meeting_status failed", error);
    }
  }

  private void appendStreamAudioData(byte[] buffer, int length) {
    if (length <= 0) {
      return;
    }
    synchronized (streamLock) {
      // Without a meeting, audio is not kept for streaming at all.
      if (currentMeetingId.isEmpty()) {
        streamBuffer.reset();
        return;
      }
      streamBuffer.write(buffer, 0, length);
      trimStreamBufferLocked();
    }
    streamExecutor.execute(() -> sendPendingStreamChunks(false));
  }

  private void flushPendingStreamData() {
    try {
      // Waits at most 500 ms for the final send, since it runs from stopAudioRecord while the
      // instance monitor is held; a timeout is only logged.
      streamExecutor.submit(() -> sendPendingStreamChunks(true)).get(500, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      Log.w(TAG, "flush meeting stream timeout", e);
    }
  }

  /**
   * Sends chunks until the buffer holds too little, taking each chunk and its sequence number
   * under streamLock but sending outside it. When not connected it requests a throttled connection
   * and leaves data buffered; a failed send puts the chunk back and stops until the next trigger.
   * flush true lets a final partial chunk go out.
   */
  private void sendPendingStreamChunks(boolean flush) {
    while (true) {
      byte[] chunk;
      String meetingId;
      long packetSeq;
      synchronized (streamLock) {
        if (currentMeetingId.isEmpty()) {
          streamBuffer.reset();
          return;
        }
        if (!FrontierPlugin.isFrontierConnected()) {
          requestFrontierConnectionIfNeeded(false);
          return;
        }
        chunk = takeStreamChunkLocked(flush);
        if (chunk == null) {
          return;
        }
        meetingId = currentMeetingId;
        packetSeq = ++streamPacketSeq;
      }

      boolean sent = sendMeetingStreamChunk(chunk, meetingId, packetSeq);
      if (!sent) {
        requeueStreamChunk(chunk, meetingId);
        return;
      }
    }
  }

  private byte[] takeStreamChunkLocked(boolean flush) {
    int available = streamBuffer.size();
    // e.g. 7000 bytes buffered without flush sends 3200 and keeps 3800; 3199 bytes sends nothing;
    // with flush, 1000 bytes are sent as one short chunk.
    int requiredBytes = flush ? 1 : STREAM_CHUNK_BYTES;
    if (available < requiredBytes) {
      return null;
    }
    byte[] data = streamBuffer.toByteArray();
    int sendBytes = Math.min(available, STREAM_CHUNK_BYTES);
    byte[] chunk = Arrays.copyOfRange(data, 0, sendBytes);
    streamBuffer.reset();
    if (sendBytes < data.length) {
      streamBuffer.write(data, sendBytes, data.length - sendBytes);
    }
    return chunk;
  }

  /**
   * Puts the unsent chunk back in front of newer audio to keep order; it is discarded if the
   * meeting changed meanwhile.
   */
  private void requeueStreamChunk(byte[] chunk, String meetingId) {
    synchronized (streamLock) {
      if (!currentMeetingId.equals(meetingId)) {
        return;
      }
      byte[] rest = streamBuffer.toByteArray();
      streamBuffer.reset();
      streamBuffer.write(chunk, 0, chunk.length);
      streamBuffer.write(rest, 0, rest.length);
      // Trimming removes from the front, so under overflow the requeued chunk is the first audio
      // dropped.
      trimStreamBufferLocked();
    }
  }

  private void trimStreamBufferLocked() {
    int size = streamBuffer.size();
    if (size <= MAX_STREAM_BUFFER_BYTES) {
      return;
    }
    // Keeps the newest bytes, e.g. 1,923,200 buffered gives overflow 3200, which is removed from
    // the front.
    byte[] data = streamBuffer.toByteArray();
    int overflow = size - MAX_STREAM_BUFFER_BYTES;
    streamBuffer.reset();
    streamBuffer.write(data, overflow, MAX_STREAM_BUFFER_BYTES);
    Log.w(TAG, "meeting stream buffer trimmed overflow=" + overflow);
  }

  private boolean sendMeetingStreamChunk(byte[] chunk, String meetingId, long packetSeq) {
    try {
      JSONObject payload = new JSONObject();
      payload.put("audio", Base64.encodeToString(chunk, Base64.NO_WRAP));
      boolean numericMeetingId = false;
      try {
        // Numeric ids are sent as JSON numbers; anything that does not parse as a long is sent as
        // a string instead.
        payload.put("meeting_id", Long.parseLong(meetingId));
        numericMeetingId = true;
      } catch (NumberFormatException e) {
        payload.put("meeting_id", meetingId);
        Log.w(TAG, "meeting stream meetingId is not int64, fallback to string meetingId="
            + meetingId);
      }
      // time_ms is the total recorded duration at the moment of sending, not the position of this
      // chunk.
      payload.put("time_ms", getCurrentDurationMs());
      String payloadText = payload.toString();
      boolean sent;
      sent = FrontierPlugin.sendMessage(FRONTIER_SERVICE_ID, FRONTIER_PAYLOAD_TYPE, payloadText);
      if (!sent) {
        Log.w(TAG, "meeting stream send failed meetingId=" + meetingId);
      } else if (packetSeq == 1 || packetSeq % 10 == 0) {
        Log.i(
            TAG,
            "meeting stream sent meetingId="
                + meetingId
                + " packetSeq="
                + packetSeq
                + " meetingIdType="
                + (numericMeetingId ? "int64" : "string")
                + " audioBytes="
                + chunk.length
                + " payloadBytes="
                + payloadText.length());
      }
      return sent;
    } catch (Exception e) {
      Log.e(TAG, "meeting stream payload encode failed", e);
      return false;
    }
  }

  private void requestFrontierConnectionIfNeeded(boolean force) {
    long now = System.currentTimeMillis();
    // The timestamp is updated under the lock and the request made outside it; force skips the 1 s
    // throttle.
    synchronized (frontierConnectionLock) {
      if (!force && now - lastFrontierConnectionRequestAtMs < FRONTIER_CONNECTION_RETRY_INTERVAL_MS) {
        return;
      }
      lastFrontierConnectionRequestAtMs = now;
    }
    boolean requested = FrontierPlugin.requestConnection();
    Log.i(
        TAG,
        "frontier connection requested="
            + requested
            + " connected="
            + FrontierPlugin.isFrontierConnected());
  }

  private String calculateVolume(byte[] buffer, int length) {
    int samples = length / BYTES_PER_SAMPLE;
    if (samples <= 0) {
      return "0.000";
    }
    double sum = 0.0;
    for (int i = 0; i + 1 < length; i += BYTES_PER_SAMPLE) {
      // Little-endian 16-bit sample: the low byte is masked to 0..255 and the high byte shifted in
      // with its sign, then scaled by 32768 to about -1..1.
      short sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
      double normalized = sample / 32768.0d;
      sum += normalized * normalized;
    }
    // RMS over all whole samples in the buffer, e.g. a constant sample of 3277 gives about 0.1.
    double rms = Math.sqrt(sum / samples);
    double level = normalizeVolumeLevel(rms);
    return String.format(Locale.US, "", level);
  }

  /**
   * Maps PCM RMS to a 0..1 level over the range -50 dB..0 dB.
   */
  private double normalizeVolumeLevel(double rms) {
    // e.g. rms 0.1 gives -20 dB and level (−20 + 50) / 50 = 0.6; the 0.00001 floor avoids
    // log10(0), and anything under -50 dB maps to 0.
    double db = 20d * Math.log10(Math.max(rms, 0.00001d));
    return Math.max(0d, Math.min(1d, (db + 50d) / 50d));
  }

  private double parseVolumeLevel(String volumeLevel) {
    try {
      // Unparseable text yields 0, and parsed values are clamped to 0..1 for the foreground
      // service.
      return Math.max(0d, Math.min(1d, Double.parseDouble(volumeLevel)));
    } catch (NumberFormatException ignored) {
      return 0d;
    }
  }

  /**
   * Registered once per session; a null handler delivers callbacks on the main looper. It also
   * stores audioManager, which isSystemAudioCaptureUnavailable needs; without a manager that mode
   * check always reports available.
   */
  private void registerAudioInterruptionObserver() {
    if (audioRecordingCallback != null) {
      return;
    }
    AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    if (manager == null) {
      return;
    }
    audioManager = manager;
    audioRecordingCallback = new AudioManager.AudioRecordingCallback() {
      @Override
      public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        AudioRecord record = audioRecord;
        if (!recording || record == null) {
          return;
        }
        int sessionId = record.getAudioSessionId();
        for (AudioRecordingConfiguration config : configs) {
          // Only this recorder's own session being silenced by the system triggers a pause.
          if (config.getClientAudioSessionId() == sessionId && config.isClientSilenced()) {
            pauseForSystemAudioInterruption("audio_capture_silenced");
            return;
          }
        }
      }
    };
    manager.registerAudioRecordingCallback(audioRecordingCallback, null);
  }

  private void unregisterAudioInterruptionObserver() {
    AudioManager manager = audioManager;
    AudioManager.AudioRecordingCallback callback = audioRecordingCallback;
    // Fields are cleared before unregistering so a repeated call is a no-op, and an unregister
    // failure is only logged.
    audioRecordingCallback = null;
    audioManager = null;
    if (manager == null || callback == null) {
      return;
    }
    try {
      manager.unregisterAudioRecordingCallback(callback);
    } catch (RuntimeException error) {
      Log.w(TAG, "unregister audio recording callback failed", error);
    }
  }

  private boolean isSystemAudioCaptureUnavailable() {
    AudioManager manager = audioManager;
    if (manager == null) {
      return false;
    }
    int mode = manager.getMode();
    // Calls, VoIP communication and ringing count as the system taking the microphone.
    return mode == AudioManager.MODE_IN_CALL
        || mode == AudioManager.MODE_IN_COMMUNICATION
        || mode == AudioManager.MODE_RINGTONE;
  }

  /**
   * Called from the audio thread or the recording callback. Only one pause is queued per session,
   * and it runs on controlExecutor because stopAudioRecord joins the recording thread. The finally
   * block re-arms the guard only if the same session is still current.
   */
  private void pauseForSystemAudioInterruption(String reason) {
    final String owningRecordingId;
    final long owningGeneration;
    synchronized (this) {
      if (!recording
          || !audioInterruptionInFlight.compareAndSet(false, true)) {
        return;
      }
      owningRecordingId = recordingId;
      owningGeneration = recordingGeneration;
    }
    final long interruptionAt = System.currentTimeMillis();
    controlExecutor.execute(() -> {
      try {
        BackgroundPauseResult result = pauseRecordingWithOwner(
            "system_audio_interruption_" + reason,
            owningRecordingId,
            true,
            owningGeneration,
            true);
        if (!result.identityMatched() || !result.wasRecording()) {
          return;
        }
        long elapsedMs = result.getElapsedMs();
        Log.i(
            TAG,
            "system audio interruption paused reason=" + reason
                + " recordingId=" + result.getRecordingId()
                + " meetingId=" + currentMeetingId
                + " elapsedMs=" + elapsedMs);
        ContinuousAsrForegroundService.handleSystemAudioInterruption(
            getContext(),
            elapsedMs,
            interruptionAt,
            owningRecordingId,
            owningGeneration);
      } finally {
        resetAudioInterruptionIfCurrent(owningRecordingId, owningGeneration);
      }
    });
  }

  /**
   * Clears the guard only when the given owner is still the current session, so a stale task
   * cannot affect a newer one.
   */
  private synchronized void resetFrontierQuotaBlockedIfCurrent(
      String ownerRecordingId, long ownerGeneration) {
    if (ownerGeneration == recordingGeneration
        && ContinuousAsrPendingActionPolicy.hasExactRecordingIdentity(
            ownerRecordingId, recordingId)) {
      frontierQuotaBlocked.set(false);
    }
  }

  private synchronized void resetAudioInterruptionIfCurrent(
      String ownerRecordingId, long ownerGeneration) {
    if (ownerGeneration == recordingGeneration
        && ContinuousAsrPendingActionPolicy.hasExactRecordingIdentity(
            ownerRecordingId, recordingId)) {
      audioInterruptionInFlight.set(false);
    }
  }

  /**
   * Teardown order: clear the flag so the loop and callbacks stop acting, release the recorder,
   * wait for the thread, flush remaining stream audio while the meeting id is still set, drop the
   * frontier listener, then close the file and rewrite its header. It also runs these steps when
   * nothing was recording; engineStop is emitted only if something was. Session identity is kept.
   */
  private synchronized void stopAudioRecord() {
    boolean shouldNotifyStop = recording;
    recording = false;
    unregisterAudioInterruptionObserver();

    AudioRecord currentAudioRecord = audioRecord;
    audioRecord = null;
    if (currentAudioRecord != null) {
      try {
        currentAudioRecord.stop();
      } catch (Exception e) {
        Log.w(TAG, "AudioRecord stop failed", e);
      }
      try {
        currentAudioRecord.release();
      } catch (RuntimeException e) {
        Log.w(TAG, "AudioRecord release failed", e);
      }
    }

    Thread currentRecordingThread = recordingThread;
    recordingThread = null;
    // Skipped when called from the recording thread itself, which would otherwise just wait out
    // the 500 ms timeout on itself.
    if (currentRecordingThread != null && currentRecordingThread != Thread.currentThread()) {
      try {
        currentRecordingThread.join(500);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    flushPendingStreamData();
    unregisterFrontierServiceListener();
    closeAudioFile();
    if (shouldNotifyStop) {
      Log.i(
          TAG,
          "recording stopped path="
              + localAudioPath
              + " bytes="
              + bytesWritten
              + " durationMs="
              + (recordedSampleCount * 1000L / SAMPLE_RATE));
      notifyEvent("engineStop", currentRecordingInfo());
    }
  }

  private void closeAudioFile() {
    // Flush and close happen before the header rewrite so all counted audio is on disk; the stream
    // is nulled even if closing fails.
    synchronized (fileLock) {
      if (audioFileStream != null) {
        try {
          audioFileStream.flush();
          audioFileStream.close();
        } catch (IOException e) {
          Log.w(TAG, "close audio file failed", e);
        } finally {
          audioFileStream = null;
        }
      }
      if (!localAudioPath.isEmpty()) {
        try (RandomAccessFile file = new RandomAccessFile(localAudioPath, "")) {
          file.seek(0);
          // The header at offset 0 is rewritten with the in-memory byte count for this session.
          file.write(createWavHeader(bytesWritten));
        } catch (IOException e) {
          Log.w(TAG, "rewrite wav header failed", e);
        }
      }
    }
  }

  private void finalizeWavHeader(File file) throws IOException {
    // Length comes from the file size rather than the counters, so this works for files not
    // written by the current session.
    long audioBytes = Math.max(0L, file.length() - WAV_HEADER_BYTES);
    try (RandomAccessFile raf = new RandomAccessFile(file, "")) {
      raf.seek(0);
      raf.write(createWavHeader(audioBytes));
    }
  }

  private byte[] createWavHeader(long audioBytes) {
    // Clamped so the RIFF size, audio + 36, still fits in an unsigned 32-bit field; e.g. 32000
    // bytes of audio gives 32036.
    long safeAudioBytes = Math.max(0L, Math.min(audioBytes, 0xffffffffL - 36L));
    long totalDataLen = safeAudioBytes + WAV_HEADER_BYTES - 8;
    // 16000 × 1 × 2 = 32000 bytes per second; block align is 2 and bits per sample 16, with a
    // 16-byte fmt chunk and format 1 for PCM.
    long byteRate = (long) SAMPLE_RATE * CHANNEL_COUNT * BYTES_PER_SAMPLE;
    ByteBuffer buffer = ByteBuffer.allocate(WAV_HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(new byte[]{});
    // Casting to int keeps the low 32 bits, which little-endian order writes as the unsigned field
    // value.
    buffer.putInt((int) totalDataLen);
    buffer.put(new byte[]{});
    buffer.put(new byte[]{});
    buffer.putInt(16);
    buffer.putShort((short) 1);
    buffer.putShort((short) CHANNEL_COUNT);
    buffer.putInt(SAMPLE_RATE);
    buffer.putInt((int) byteRate);
    buffer.putShort((short) (CHANNEL_COUNT * BYTES_PER_SAMPLE));
    buffer.putShort((short) 16);
    buffer.put(new byte[]{});
    buffer.putInt((int) safeAudioBytes);
    return buffer.array();
  }

  /**
   * A consistent snapshot under fileLock; getCurrentDurationMs takes the same lock again, which
   * Java monitors allow.
   */
  private JSObject currentRecordingInfo() {
    JSObject info = new JSObject();
    synchronized (fileLock) {
      info.put("recordingId", recordingId);
      info.put("localAudioPath", localAudioPath);
      info.put("durationMs", getCurrentDurationMs());
      info.put("bytesWritten", bytesWritten);
      return info;
    }
  }

  private long getBytesWritten() {
    synchronized (fileLock) {
      return bytesWritten;
    }
  }

  /**
   * An explicit path wins over the id and is used as given; with both blank the result is null.
   */
  private File resolveRecordingFile(String requestedRecordingId, String requestedLocalAudioPath) {
    String effectivePath = requestedLocalAudioPath == null ? "" : requestedLocalAudioPath.trim();
    if (!effectivePath.isEmpty()) {
      return new File(effectivePath);
    }
    String effectiveRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    if (effectiveRecordingId.isEmpty()) {
      return null;
    }
    return new File(recordingsDirectory(), effectiveRecordingId + ".wav");
  }

  /**
   * True only while recording, when the candidate id equals the current id or the file resolves to
   * the current path; if canonicalization fails, absolute paths are compared instead.
   */
  private boolean isActiveRecordingFile(File file, String candidateRecordingId) {
    synchronized (this) {
      if (!recording) {
        return false;
      }
      if (candidateRecordingId != null
          && !candidateRecordingId.isEmpty()
          && candidateRecordingId.equals(recordingId)) {
        return true;
      }
      if (file == null || localAudioPath.isEmpty()) {
        return false;
      }
      try {
        return file.getCanonicalPath().equals(new File(localAudioPath).getCanonicalPath());
      } catch (IOException ignored) {
        return file.getAbsolutePath().equals(new File(localAudioPath).getAbsolutePath());
      }
    }
  }

  /**
   * Accepts only a file directly inside the recordings directory, not a subdirectory. With an id,
   * the name must be that id plus .wav, e.g. id abc with a path ending xyz.wav yields null.
   * Canonicalization errors propagate as IOException.
   */
  private File resolveManagedRecordingFile(String requestedRecordingId, String requestedLocalAudioPath) throws IOException {
    File file = resolveRecordingFile(requestedRecordingId, requestedLocalAudioPath);
    if (file == null) {
      return null;
    }
    File root = recordingsDirectory().getCanonicalFile();
    File canonical = file.getCanonicalFile();
    File parent = canonical.getParentFile();
    if (parent == null || !parent.equals(root)) {
      return null;
    }
    String safeRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    if (!safeRecordingId.isEmpty() && !canonical.getName().equals(safeRecordingId + ".wav")) {
      return null;
    }
    return canonical;
  }

  private JSObject statRecording(String requestedRecordingId, String requestedLocalAudioPath) {
    JSObject info = new JSObject();
    File file = resolveRecordingFile(requestedRecordingId, requestedLocalAudioPath);
    if (file == null) {
      info.put("exists", false);
      info.put("readable", false);
      return info;
    }

    boolean exists = file.exists();
    boolean readable = exists && file.canRead();
    // Size is read from disk; e.g. 44 + 64000 bytes gives 64000 bytes, 32000 samples and 2000 ms.
    long currentBytesWritten = exists ? Math.max(0L, file.length() - WAV_HEADER_BYTES) : 0L;
    String effectiveRecordingId = sanitizeRecordingId(requestedRecordingId, false);
    info.put("bytesWritten", currentBytesWritten);
    info.put("durationMs", (currentBytesWritten / BYTES_PER_SAMPLE) * 1000L / SAMPLE_RATE);
    info.put("exists", exists);
    info.put("localAudioPath", file.getAbsolutePath());
    info.put("readable", readable);
    // The id is reported when requested, or taken from the current session when the file is the
    // active path.
    if (!effectiveRecordingId.isEmpty()) {
      info.put("recordingId", effectiveRecordingId);
    } else if (!recordingId.isEmpty() && file.getAbsolutePath().equals(localAudioPath)) {
      info.put("recordingId", recordingId);
    }
    return info;
  }

  private void injectXttToken(JSObject headers) {
    // Any of these four spellings counts as the caller already supplying a token.
    boolean hasToken = headers.has("x-Tt-Token")
        || headers.has("x-tt-token")
        || headers.has("X-Tt-Token")
        || headers.has("X-TT-Token");
    if (hasToken) {
      return;
    }
    try {
      // The token is fetched reflectively through a static no-argument method; any failure is
      // logged and the upload proceeds without it.
      String token = (String) TTTokenManager.class
          .getMethod("getXTTToken")
          .invoke(null);
      if (token != null && !token.isEmpty()) {
        headers.put("x-Tt-Token", token);
        // The version header is added only together with a token and only if the caller did not
        // set one.
        if (!headers.has("sdk-version") && !headers.has("SDK-Version")) {
          headers.put("sdk-version", "2");
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error getting x-tt-token: " + e.getMessage());
    }
  }

  private JSObject uploadStopMeeting(
      String url,
      String meetingId,
      File audioFile,
      long audioBytes,
      JSObject headers,
      long ioTimeout,
      long overallTimeout) throws Exception {
    ListeningAsrStopMeetingUploader.UploadResponse response =
        stopMeetingUploader.upload(
            url,
            meetingId,
            audioFile,
            audioBytes,
            toUploadHeaders(headers),
            ioTimeout,
            overallTimeout);
    int statusCode = response.statusCode();
    String responseBody = response.body();
    JSObject parsed = parseStopMeetingResponse(responseBody, statusCode);
    Log.i(
        TAG,
        "stopMeeting response meetingId=" + meetingId + ", statusCode=" + statusCode
            + ", body=" + abbreviateLogBody(responseBody));
    // Non-2xx statuses throw, preferring the server's msg and otherwise naming the status; 2xx
    // returns the parsed body even when its code reports a business failure.
    if (statusCode < 200 || statusCode >= 300) {
      throw new IOException(parsed.optString("msg", "stop meeting http failed: " + statusCode));
    }
    return parsed;
  }

  private String abbreviateLogBody(String responseBody) {
    if (responseBody == null) {
      return "";
    }
    // Response bodies are capped at 500 characters in logs.
    if (responseBody.length() <= 500) {
      return responseBody;
    }
    return responseBody.substring(0, 500) + "...(truncated)";
  }

  private Map<String, String> toUploadHeaders(JSObject headers) {
    Map<String, String> uploadHeaders = new LinkedHashMap<>();
    Iterator<String> keys = headers.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      // Any Content-Type header from the caller is dropped, whatever its case; empty values are
      // also left out, and insertion order is kept.
      if ("content-type".equalsIgnoreCase(key)) {
        continue;
      }
      String value = headers.optString(key, "");
      if (!value.isEmpty()) {
        uploadHeaders.put(key, value);
      }
    }
    return uploadHeaders;
  }

  private JSObject parseStopMeetingResponse(String responseBody, int statusCode) {
    JSObject result = new JSObject();
    result.put("statusCode", statusCode);
    // statusCode and success are always present, but keys from a JSON body are copied afterwards
    // and may overwrite them; a non-JSON body is returned as msg.
    result.put("success", statusCode >= 200 && statusCode < 300);
    if (responseBody == null || responseBody.isEmpty()) {
      return result;
    }
    try {
      JSONObject responseJson = new JSONObject(responseBody);
      Iterator<String> keys = responseJson.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        result.put(key, responseJson.opt(key));
      }
    } catch (Exception e) {
      result.put("msg", responseBody);
    }
    return result;
  }

  /**
   * Only header names are logged, so token values never reach the log.
   */
  private String headerKeysSummary(JSObject headers) {
    StringBuilder builder = new StringBuilder();
    Iterator<String> keys = headers.keys();
    while (keys.hasNext()) {
      if (builder.length() > 0) {
        builder.append(",");
      }
      builder.append(keys.next());
    }
    return builder.toString();
  }

  private long getCurrentDurationMs() {
    synchronized (fileLock) {
      // Integer division rounds down, e.g. 15999 samples gives 999 ms.
      return recordedSampleCount * 1000L / SAMPLE_RATE;
    }
  }

  private void notifyError(String error) {
    Log.e(TAG, error);
    JSObject event = new JSObject();
    event.put("error", error);
    notifyEvent("error", event);
  }

  private void notifyEvent(String type, JSObject event) {
    // Every event goes to JS on the single listeningAsrEvent channel, told apart by type; the
    // passed object is modified in place.
    JSObject target = event == null ? new JSObject() : event;
    target.put("type", type);
    notifyListeners("listeningAsrEvent", target);
  }

  /**
   * Null byte count, duration or file validity leaves that field out; cost_ms is measured from
   * startedAt, the error message is capped at 500 characters, and sessionId is reported as
   * session_id.
   */
  private void reportNativeMonitor(
      String action,
      String result,
      long startedAt,
      String errorCode,
      String errorMessage,
      Long bytesWritten,
      Long durationMs,
      Boolean fileValid,
      String meetingId,
      String sessionId) {
    JSObject params = new JSObject();
    params.put("action", action);
    params.put("error_code", errorCode == null ? "" : errorCode);
    params.put("platform", "android");
    params.put("result", result);
    params.put("source", "native");
    if (fileValid != null) {
      params.put("file_valid", fileValid ? "true" : "false");
    }

    JSObject numValues = new JSObject();
    numValues.put("cost_ms", Math.max(0L, System.currentTimeMillis() - startedAt));
    if (bytesWritten != null) {
      numValues.put("audio_bytes", Math.max(0L, bytesWritten));
    }
    if (durationMs != null) {
      numValues.put("audio_duration_ms", Math.max(0L, durationMs));
    }

    String safeErrorMessage = errorMessage == null ? "" : errorMessage;
    if (safeErrorMessage.length() > 500) {
      safeErrorMessage = safeErrorMessage.substring(0, 500);
    }
    JSObject logExtra = new JSObject();
    logExtra.put("error_message", safeErrorMessage);
    logExtra.put("meeting_id", meetingId == null ? "" : meetingId);
    logExtra.put("session_id", sessionId == null ? "" : sessionId);

    Common.monitorEvent(MONITOR_SERVICE, params, numValues, logExtra);
  }

  /**
   * Builds on the current session info, so every success reply carries recordingId, path, duration
   * and byte count.
   */
  private JSObject success(String message) {
    JSObject result = currentRecordingInfo();
    result.put("success", true);
    result.put("message", message);
    return result;
  }
}
