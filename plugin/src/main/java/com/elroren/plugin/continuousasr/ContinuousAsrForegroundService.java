/*
 * Runs the foreground service that keeps a microphone-typed notification, a floating overlay and a
 * lock-screen activity in step with a continuous listening session. Static entry points either
 * send intents to the service or post work onto the main handler of the instance held in
 * runningServiceRef. onStartCommand turns each incoming intent into an immutable Options snapshot
 * stored in currentOptions. Each state change swaps in a new snapshot, reschedules the pause
 * deadline, then rebuilds the notification and auxiliary UI. Pause, resume and quota events are
 * also forwarded to ContinuousAsrPlugin and ListeningAsrPlugin, and recording ids and generations
 * are used to drop events from stale recordings.
 */
package com.elroren.plugin.continuousasr;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.elroren.plugin.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContinuousAsrForegroundService extends Service {
    private static final String TAG = "ContinuousAsrFgService";
    /**
     * Extra keys shared by Options.fromIntent and Options.writeToIntent. writeToIntent also puts
     * them on the lock-screen activity intent, so a key renamed on one side stops round-tripping.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUBTITLE = "subtitle";
    public static final String EXTRA_STARTED_AT = "startedAt";
    public static final String EXTRA_ELAPSED_MS = "elapsedMs";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_IS_RECORDING = "isRecording";
    public static final String EXTRA_VOLUME_LEVEL = "volumeLevel";
    public static final String EXTRA_RESUME_REQUIRES_APP = "resumeRequiresApp";
    public static final String EXTRA_PAUSE_DEADLINE_AT = "pauseDeadlineAt";
    public static final String EXTRA_PAUSE_DEADLINE_REMAINING_MS = "pauseDeadlineRemainingMs";
    public static final String EXTRA_PAUSE_DEADLINE_SUBTITLE = "pauseDeadlineSubtitle";
    public static final String EXTRA_RECORDING_ID = "recordingId";
    /**
     * Package-private keys. Both default to true in fromIntent when the extra is absent.
     */
    static final String EXTRA_ENABLE_FLOATING_WINDOW = "enableFloatingWindow";
    static final String EXTRA_ENABLE_LOCK_SCREEN_UI = "enableLockScreenUI";

    private static final String CHANNEL_ID = "continuous_asr";
    /**
     * The same id goes to startForeground and to every notify call, so each refresh replaces the
     * one foreground notification instead of posting a second one.
     */
    private static final int NOTIFICATION_ID = 870501;
    /**
     * 34 bars at an 8 px pitch starting at x=2 put the last bar at x=266. That keeps the 4 px
     * round-capped strokes inside the 272 px bitmap, and the 108 px height has room around the 64
     * px tallest bar.
     */
    private static final int NOTIFICATION_WAVEFORM_BAR_COUNT = 34;
    private static final int NOTIFICATION_WAVEFORM_WIDTH_PX = 272;
    private static final int NOTIFICATION_WAVEFORM_HEIGHT_PX = 108;
    /**
     * Levels at or below this count as silence: the bar stays at the 10 px minimum and is drawn in
     * the inactive color.
     */
    private static final float NOTIFICATION_WAVEFORM_SOUND_THRESHOLD = 0.18f;
    /**
     * Minimum spacing between waveform-driven notification rebuilds, however often volume updates
     * arrive.
     */
    private static final long NOTIFICATION_WAVEFORM_REFRESH_INTERVAL_MS = 1000L;
    /**
     * How long a completed session's UI stays up before completedCleanupRunnable finishes the
     * service.
     */
    static final long COMPLETED_UI_RETENTION_MS = 3000L;
    /**
     * Distinct request codes keep the three control PendingIntents apart. Otherwise intents that
     * differ only in extras would resolve to one PendingIntent, and FLAG_UPDATE_CURRENT would
     * overwrite it. Codes 0 and 1 are taken by the content intent and the lock-screen intent.
     */
    static final int REQUEST_CODE_MARK = 2;
    static final int REQUEST_CODE_PAUSE_RESUME = 3;
    static final int REQUEST_CODE_STOP = 4;

    private static final String ACTION_START_OR_UPDATE = "com.elroren.space.continuous_asr.START_OR_UPDATE";
    private static final String ACTION_STOP = "com.elroren.space.continuous_asr.STOP";
    private static final String ACTION_CONTROL = "com.elroren.space.continuous_asr.CONTROL";
    /**
     * Source tags forwarded to ContinuousAsrPlugin.dispatchControlAction. The notification tag is
     * also the fallback when a control intent carries no source.
     */
    private static final String SOURCE_NOTIFICATION = "notification";
    private static final String SOURCE_COMMERCE_DEADLINE = "commerceDeadline";
    private static final String SOURCE_AUDIO_INTERRUPTION = "audioInterruption";
    private static final String SOURCE_FRONTIER_QUOTA_EXHAUSTED = "frontierQuotaExhausted";
    /**
     * Points at the live instance from onCreate until onDestroy clears it. Static callers reach
     * the service through it without binding, and the weak reference does not keep a destroyed
     * service reachable.
     */
    private static WeakReference<ContinuousAsrForegroundService> runningServiceRef =
            new WeakReference<>(null);
    /**
     * Whether the app's own UI is in front, as pushed in by setAppInForeground. The floating
     * overlay is shown only while this is false. It is static so the value is kept while no
     * service instance exists.
     */
    private static boolean appInForeground = true;

    /**
     * Timers, ticks and cross-thread events are all posted to the main looper, so they run one at
     * a time alongside the service callbacks that read and replace currentOptions.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sliding window of recent volume levels, oldest first. pushNotificationWaveformLevel shifts
     * it left and writes the newest value into the last slot, which becomes the rightmost bar.
     */
    private final float[] notificationWaveformLevels = new float[NOTIFICATION_WAVEFORM_BAR_COUNT];
    private boolean tickerRunning;
    private Runnable pauseDeadlineRunnable;
    /**
     * Bumped by every invalidatePauseDeadlineSchedule. A scheduled deadline runnable captures the
     * value it was created with, so a runnable that survives a reschedule can tell it is stale.
     */
    private long pauseDeadlineGeneration;
    /**
     * True while notificationWaveformRefreshRunnable is posted. It coalesces bursts of volume
     * updates into one rebuild.
     */
    private boolean notificationWaveformRefreshScheduled;
    private long lastNotificationWaveformRefreshAt;
    private final Runnable notificationWaveformRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so the next volume update can schedule another refresh, even when this
            // one skips the rebuild.
            notificationWaveformRefreshScheduled = false;
            lastNotificationWaveformRefreshAt = SystemClock.uptimeMillis();
            // Volume updates that arrive after a pause or stop still leave this runnable posted,
            // so the rebuild is done only while the session is visible and recording.
            if (currentOptions.isSessionVisible() && currentOptions.isRecording) {
                refreshNotification();
            }
        }
    };
    private final Runnable uiTicker = new Runnable() {
        @Override
        public void run() {
            // Ticks pass false, so a periodic refresh never auto-launches the lock-screen
            // activity. It only updates the floating overlay or hides it.
            refreshAuxiliaryUi(false);
            // stopTicker clears the flag and also removes a pending post, so the loop ends whether
            // it is idle or mid-run.
            if (tickerRunning) {
                mainHandler.postDelayed(this, 1000L);
            }
        }
    };
    private final Runnable completedCleanupRunnable = new Runnable() {
        @Override
        public void run() {
            finishServiceUi();
        }
    };
    private boolean screenReceiverRegistered;
    private Options currentOptions = Options.defaultOptions();
    private ContinuousAsrFloatingOverlay floatingOverlay;
    /**
     * Null until the first capability log, so the first result is always logged. After that, only
     * changes are logged.
     */
    private Boolean lastLockScreenUiAvailable;
    /**
     * Wall-clock time of the last throttled lock-screen launch, read by showLockScreenUiThrottled.
     */
    private long lastLockScreenLaunchAt;
    /**
     * Screen on and off pass true so the lock-screen activity may be launched when the device is
     * locked. Unlocking (user present) dismisses that activity and refreshes without auto-launch,
     * letting the floating overlay return if the app is in the background.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                refreshAuxiliaryUi(true);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                refreshAuxiliaryUi(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                dismissLockScreenUi();
                refreshAuxiliaryUi(false);
            }
        }
    };

    /**
     * Returns false when the microphone permission check fails. In that case it also stops any
     * running instance so no stale notification remains. Otherwise it delivers the options through
     * startForegroundService, and onStartCommand answers with startForeground.
     */
    public static boolean start(Context context, Options options) {
        if (!canStartMicrophoneForegroundService(context)) {
            Log.w(TAG, "Skip starting microphone foreground service without RECORD_AUDIO");
            context.stopService(new Intent(context, ContinuousAsrForegroundService.class));
            return false;
        }
        Intent intent = new Intent(context, ContinuousAsrForegroundService.class);
        intent.setAction(ACTION_START_OR_UPDATE);
        options.writeToIntent(intent);
        ContextCompat.startForegroundService(context, intent);
        return true;
    }

    /**
     * Sent through startService rather than by stopping directly, so onStartCommand can tear down
     * the overlay, the lock-screen UI and timers through finishServiceUi before stopSelf.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, ContinuousAsrForegroundService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    public static void dispatchControl(Context context, String action, String source) {
        dispatchControl(context, action, source, null);
    }

    /**
     * Blank or whitespace-only recording ids are sent as null, so the service and the plugin see
     * the same form as normalizeRecordingId produces elsewhere.
     */
    public static void dispatchControl(
            Context context,
            String action,
            String source,
            String recordingId) {
        Intent intent = new Intent(context, ContinuousAsrForegroundService.class);
        intent.setAction(ACTION_CONTROL);
        intent.putExtra("continuousAsrAction", action);
        intent.putExtra("continuousAsrSource", source);
        intent.putExtra("continuousAsrRecordingId", normalizeRecordingId(recordingId));
        context.startService(intent);
    }

    /**
     * Refreshes at once with auto-launch off, so switching between app and background shows or
     * hides the floating overlay without waiting for the next tick.
     */
    public static void setAppInForeground(boolean value) {
        appInForeground = value;
        ContinuousAsrForegroundService service = runningServiceRef.get();
        if (service != null) {
            service.refreshAuxiliaryUi(false);
        }
    }

    /**
     * Reads the live instance's snapshot. With no instance, both diagnostics report false.
     */
    public static boolean isSessionActiveForDiagnostics() {
        ContinuousAsrForegroundService service = runningServiceRef.get();
        return service != null && service.currentOptions.isSessionVisible();
    }

    public static boolean isRecordingActiveForDiagnostics() {
        ContinuousAsrForegroundService service = runningServiceRef.get();
        return service != null && service.currentOptions.isSessionVisible() && service.currentOptions.isRecording;
    }

    /**
     * May be called from any thread. The work is posted to the main looper, and the instance is
     * compared again when it runs, so a level meant for a service that was destroyed or replaced
     * meanwhile is dropped.
     */
    public static void updateVolumeLevel(double volumeLevel) {
        ContinuousAsrForegroundService service = runningServiceRef.get();
        if (service == null) {
            return;
        }
        service.mainHandler.post(() -> {
            if (runningServiceRef.get() == service) {
                service.applyVolumeLevel(volumeLevel);
            }
        });
    }

    /**
     * Convenience overload with no recording id and generation 0. Ownership is still checked
     * against ListeningAsrPlugin.
     */
    public static void handleSystemAudioInterruption(
            Context context,
            long elapsedMs,
            long emittedAtMs) {
        handleSystemAudioInterruption(context, elapsedMs, emittedAtMs, null, 0L);
    }

    public static void handleSystemAudioInterruption(
            Context context,
            long elapsedMs,
            long emittedAtMs,
            String recordingId) {
        handleSystemAudioInterruption(context, elapsedMs, emittedAtMs, recordingId, 0L);
    }

    /**
     * Without a live service, the pause is sent straight to ContinuousAsrPlugin, but only when
     * ListeningAsrPlugin confirms that this recording id and generation are the latest owner. With
     * a service, the UI update is posted to applySystemAudioInterruption on the main looper.
     */
    public static void handleSystemAudioInterruption(
            Context context,
            long elapsedMs,
            long emittedAtMs,
            String recordingId,
            long recordingGeneration) {
        // Negative elapsed times are clamped to 0 before they reach the plugin or the Options
        // snapshot.
        long safeElapsedMs = Math.max(0L, elapsedMs);
        ContinuousAsrForegroundService service = runningServiceRef.get();
        if (service == null) {
            if (!com.elroren.plugin.ListeningAsrPlugin.isLatestRecordingOwner(
                    recordingId,
                    recordingGeneration)) {
                Log.i(
                        TAG,
                        "system audio interruption fallback skipped"
                                + " stale_owner recordingId=" + recordingId
                                + " recordingGeneration=" + recordingGeneration);
                return;
            }
            com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                    context,
                    "pause",
                    SOURCE_AUDIO_INTERRUPTION,
                    safeElapsedMs,
                    emittedAtMs,
                    recordingId);
            Log.i(
                    TAG,
                    "system audio interruption paused without service"
                            + " elapsedMs=" + safeElapsedMs);
            return;
        }
        service.mainHandler.post(
                () -> service.applySystemAudioInterruption(
                        safeElapsedMs,
                        emittedAtMs,
                        recordingId,
                        recordingGeneration));
    }

    /**
     * Same path as the audio-interruption handlers, but tagged with the frontier-quota source, and
     * with a service present it ends in applyFrontierQuotaExhausted.
     */
    public static void handleFrontierQuotaExhausted(Context context, long elapsedMs, long emittedAtMs) {
        handleFrontierQuotaExhausted(context, elapsedMs, emittedAtMs, null, 0L);
    }

    public static void handleFrontierQuotaExhausted(
            Context context,
            long elapsedMs,
            long emittedAtMs,
            String recordingId) {
        handleFrontierQuotaExhausted(context, elapsedMs, emittedAtMs, recordingId, 0L);
    }

    /**
     * Falls back to a direct plugin pause when no service runs and the caller still owns the
     * latest recording. Otherwise it posts the commerce-blocked UI update to the main looper.
     */
    public static void handleFrontierQuotaExhausted(
            Context context,
            long elapsedMs,
            long emittedAtMs,
            String recordingId,
            long recordingGeneration) {
        long safeElapsedMs = Math.max(0L, elapsedMs);
        ContinuousAsrForegroundService service = runningServiceRef.get();
        if (service == null) {
            if (!com.elroren.plugin.ListeningAsrPlugin.isLatestRecordingOwner(
                    recordingId,
                    recordingGeneration)) {
                Log.i(
                        TAG,
                        "frontier quota fallback skipped stale_owner recordingId=" + recordingId
                                + " recordingGeneration=" + recordingGeneration);
                return;
            }
            com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                    context,
                    "pause",
                    SOURCE_FRONTIER_QUOTA_EXHAUSTED,
                    safeElapsedMs,
                    emittedAtMs,
                    recordingId);
            Log.i(TAG, "frontier quota blocked without service elapsedMs=" + safeElapsedMs);
            return;
        }
        service.mainHandler.post(
                () -> service.applyFrontierQuotaExhausted(
                        safeElapsedMs,
                        emittedAtMs,
                        recordingId,
                        recordingGeneration));
    }

    /**
     * Publishes the instance before anything else so static entry points can reach it. The screen
     * receiver stays registered until onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        runningServiceRef = new WeakReference<>(this);
        floatingOverlay = new ContinuousAsrFloatingOverlay(this);
        registerScreenReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles three intent kinds in order: a null intent, STOP, and CONTROL. Anything else is
     * treated as a start-or-update carrying a full Options snapshot.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a system restart after START_STICKY. No options exist to show,
        // so the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (ACTION_STOP.equals(intent.getAction())) {
            finishServiceUi();
            return START_NOT_STICKY;
        }
        // CONTROL intents come from notification buttons or dispatchControl. The plugin is told
        // first, using the display elapsed time at this moment, and then the same action is
        // applied to the local snapshot.
        if (ACTION_CONTROL.equals(intent.getAction())) {
            String action = intent.getStringExtra("continuousAsrAction");
            String source = intent.getStringExtra("continuousAsrSource");
            String recordingId = normalizeRecordingId(
                    intent.getStringExtra("continuousAsrRecordingId"));
            // Intents without a source are attributed to the notification.
            if (TextUtils.isEmpty(source)) {
                source = SOURCE_NOTIFICATION;
            }
            com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                    this,
                    action,
                    source,
                    currentOptions.getDisplayElapsedMs(),
                    System.currentTimeMillis(),
                    recordingId);
            applyLocalControlAction(action, source, recordingId);
            // Control intents return START_STICKY, while all other paths return START_NOT_STICKY.
            return START_STICKY;
        }
        // For example, an incoming snapshot that is recording and controllable, arriving while the
        // plugin holds a pending commerce pause for that recording, is not taken as is.
        Options incomingOptions = ContinuousAsrForegroundService.Options.fromIntent(intent);
        com.elroren.plugin.ContinuousAsrPlugin.PendingCommercePauseSnapshot pendingCommercePause =
                com.elroren.plugin.ContinuousAsrPlugin.getPendingCommercePauseSnapshot(
                        this,
                        incomingOptions.recordingId);
        // A controllable, unblocked snapshot can be older than a commerce pause that is already
        // pending in the plugin. In that case the pending pause wins over the incoming "recording"
        // state.
        if (pendingCommercePause != null
                && incomingOptions.isControllable()
                && !incomingOptions.isCommerceBlocked()) {
            // When the current snapshot is already commerce-blocked for the same recording, the
            // incoming snapshot is dropped and currentOptions is kept.
            if (currentOptions.isCommerceBlockedFor(pendingCommercePause.getRecordingId())) {
                Log.i(
                        TAG,
                        "ignore stale background UI snapshot while commerce pause owns state"
                                + " source=" + pendingCommercePause.getSource()
                                + " recordingId=" + pendingCommercePause.getRecordingId()
                                + " incomingStatus=" + incomingOptions.status
                                + " incomingIsRecording=" + incomingOptions.isRecording);
            } else {
                // Otherwise the incoming snapshot is kept, but forced into the blocked paused
                // state with the pending source and elapsed time.
                currentOptions = incomingOptions.withPendingCommercePause(
                        pendingCommercePause.getSource(),
                        pendingCommercePause.getElapsedMs());
                Log.i(
                        TAG,
                        "restore commerce-blocked background UI from pending action"
                                + " source=" + pendingCommercePause.getSource()
                                + " recordingId=" + pendingCommercePause.getRecordingId()
                                + " incomingStatus=" + incomingOptions.status);
            }
        } else {
            currentOptions = incomingOptions;
        }
        // Runs on every update. A non-recording or deadline-free snapshot just cancels the old
        // schedule.
        replacePauseDeadlineSchedule(currentOptions);
        mainHandler.removeCallbacks(completedCleanupRunnable);
        // The permission check runs before startForeground with the microphone type. If it fails,
        // every UI piece is torn down and the service stops without going foreground.
        if (!canStartMicrophoneForegroundService(this)) {
            Log.w(TAG, "Skip microphone foreground UI because RECORD_AUDIO is not granted");
            cleanupUi();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        ensureNotificationChannel();
        // The channel must exist before startForeground posts into it.
        startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        startTicker();
        // Auto-launch of the lock-screen activity is allowed only when the device is locked at
        // this moment.
        refreshAuxiliaryUi(isDeviceLocked());
        // A completed snapshot starts the retention timer. Any other status has already had its
        // cleanup cancelled above.
        scheduleCompletedCleanupIfNeeded();
        return START_NOT_STICKY;
    }

    /**
     * Unregisters only when registered, because unregistering an unknown receiver throws. The
     * static reference is cleared so later static calls take their no-service paths.
     */
    @Override
    public void onDestroy() {
        cleanupUi();
        if (screenReceiverRegistered) {
            unregisterReceiver(screenReceiver);
            screenReceiverRegistered = false;
        }
        runningServiceRef.clear();
        super.onDestroy();
    }

    private Notification buildNotification() {
        // Tapping the notification body opens the app with action "open". Request code 0 keeps
        // this separate from the lock-screen and control PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                buildLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Blank titles and subtitles fall back to fixed literals.
        String title = TextUtils.isEmpty(currentOptions.title) ? "Coze Agent" : currentOptions.title;
        String subtitle = TextUtils.isEmpty(currentOptions.subtitle) ? "正在旁听" : currentOptions.subtitle;
        NotificationActionSpec[] actionSpecs = resolveNotificationActionSpecs(currentOptions);
        // resolveNotificationActionSpecs returns either zero or three specs. Three switches the
        // notification to the custom views with buttons.
        boolean usesActionButtons = actionSpecs.length > 0;
        String contentText = buildNotificationContentText(subtitle, usesActionButtons);

        // The timestamp and system chronometer are shown only without custom views, because the
        // custom layouts bind their own chronometer text. Ongoing is set only while the session is
        // visible, so a completed or failed session leaves a dismissible notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_continuous_asr)
                .setContentTitle(title)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(currentOptions.isSessionVisible())
                .setOnlyAlertOnce(true)
                .setShowWhen(!usesActionButtons)
                .setWhen(currentOptions.startedAt)
                .setUsesChronometer(!usesActionButtons && currentOptions.isRecording)
                .setChronometerCountDown(false);

        // Attaches the lock-screen activity as a full-screen intent only while locked and when the
        // platform allows full-screen intents.
        if (currentOptions.enableLockScreenUI && isDeviceLocked() && isLockScreenUiAvailable(this)) {
            builder.setFullScreenIntent(buildLockScreenPendingIntent(), true);
        }

        if (usesActionButtons) {
            builder.setCustomContentView(buildCollapsedNotification(contentIntent, actionSpecs));
            builder.setCustomBigContentView(buildExpandedNotification(contentIntent, actionSpecs));
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        }

        return builder.build();
    }

    private RemoteViews buildCollapsedNotification(
            PendingIntent contentIntent,
            NotificationActionSpec[] actionSpecs) {
        // Inline controls go into the collapsed view only when the manufacturer check matches. The
        // spec count check also guards the fixed indexes 0 to 2 used below.
        boolean useInlineControls = shouldUseInlineNotificationControls() && actionSpecs.length >= 3;
        RemoteViews views = new RemoteViews(getPackageName(),
                useInlineControls
                        ? R.layout.notification_continuous_asr_collapsed_controls
                        : R.layout.notification_continuous_asr_collapsed);
        views.setOnClickPendingIntent(R.id.continuous_asr_notification_collapsed_root, contentIntent);
        views.setImageViewBitmap(
                R.id.continuous_asr_notification_collapsed_waveform,
                renderNotificationWaveformBitmap());

        // Without a subtitle, the collapsed label depends on whether the session is paused.
        String contentText = TextUtils.isEmpty(currentOptions.subtitle)
                ? (currentOptions.isPaused() ? "旁听已暂停" : "正在旁听")
                : currentOptions.subtitle;
        if (useInlineControls) {
            NotificationActionSpec markSpec = actionSpecs[0];
            NotificationActionSpec pauseResumeSpec = actionSpecs[1];
            NotificationActionSpec stopSpec = actionSpecs[2];
            views.setImageViewResource(R.id.continuous_asr_notification_mark, markSpec.iconResId);
            views.setImageViewResource(
                    R.id.continuous_asr_notification_pause_resume,
                    pauseResumeSpec.iconResId);
            // The stop icon is set from a fixed drawable rather than from stopSpec.iconResId.
            views.setImageViewResource(R.id.continuous_asr_notification_stop, R.drawable.ic_continuous_asr_stop_teal);
            views.setOnClickPendingIntent(
                    R.id.continuous_asr_notification_mark,
                    buildControlPendingIntent(markSpec.action, markSpec.requestCode));
            views.setOnClickPendingIntent(
                    R.id.continuous_asr_notification_pause_resume,
                    buildControlPendingIntent(pauseResumeSpec.action, pauseResumeSpec.requestCode));
            views.setOnClickPendingIntent(
                    R.id.continuous_asr_notification_stop,
                    buildControlPendingIntent(stopSpec.action, stopSpec.requestCode));
            // The inline layout has room only for a short status word, so it replaces the
            // subtitle.
            contentText = currentOptions.isPaused() ? "暂停" : "旁听";
        }
        bindNotificationChronometer(
                views,
                R.id.continuous_asr_notification_collapsed_status,
                contentText);
        return views;
    }

    /**
     * Lower-cases Build.MANUFACTURER in Locale.US and matches any of three substrings. A null
     * manufacturer never matches.
     */
    private static boolean shouldUseInlineNotificationControls() {
        String manufacturer = Build.MANUFACTURER;
        String normalizedManufacturer = manufacturer == null
                ? ""
                : manufacturer.toLowerCase(Locale.US);
        return normalizedManufacturer.contains("xiaomi")
                || normalizedManufacturer.contains("redmi")
                || normalizedManufacturer.contains("poco");
    }

    /**
     * Reads specs 0 to 2 without a length check. buildNotification calls it only when
     * resolveNotificationActionSpecs returned its three-spec array.
     */
    private RemoteViews buildExpandedNotification(
            PendingIntent contentIntent,
            NotificationActionSpec[] actionSpecs) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_continuous_asr_expanded);
        views.setOnClickPendingIntent(R.id.continuous_asr_notification_root, contentIntent);
        views.setImageViewBitmap(R.id.continuous_asr_notification_waveform, renderNotificationWaveformBitmap());
        NotificationActionSpec markSpec = actionSpecs[0];
        NotificationActionSpec pauseResumeSpec = actionSpecs[1];
        NotificationActionSpec stopSpec = actionSpecs[2];
        views.setImageViewResource(R.id.continuous_asr_notification_mark, markSpec.iconResId);
        views.setImageViewResource(R.id.continuous_asr_notification_pause_resume, pauseResumeSpec.iconResId);
        views.setImageViewResource(R.id.continuous_asr_notification_stop, R.drawable.ic_continuous_asr_stop_teal);
        views.setOnClickPendingIntent(
                R.id.continuous_asr_notification_mark,
                buildControlPendingIntent(markSpec.action, markSpec.requestCode));
        views.setOnClickPendingIntent(
                R.id.continuous_asr_notification_pause_resume,
                buildControlPendingIntent(pauseResumeSpec.action, pauseResumeSpec.requestCode));
        views.setOnClickPendingIntent(
                R.id.continuous_asr_notification_stop,
                buildControlPendingIntent(stopSpec.action, stopSpec.requestCode));
        String contentText = TextUtils.isEmpty(currentOptions.subtitle)
                ? (currentOptions.isPaused() ? "旁听已暂停" : "正在旁听")
                : currentOptions.subtitle;
        bindNotificationChronometer(views, R.id.continuous_asr_notification_status, contentText);
        return views;
    }

    /**
     * Uses the elapsedRealtime clock that RemoteViews chronometers count against, not wall-clock
     * time.
     */
    private void bindNotificationChronometer(RemoteViews views, int viewId, String label) {
        long base = SystemClock.elapsedRealtime();
        // When resuming needs the app, the label itself is passed as the format without a %s slot,
        // and the chronometer is stopped, so no running time is shown.
        if (currentOptions.resumeRequiresApp) {
            views.setChronometer(viewId, base, label, false);
            return;
        }
        // Backdates the base so the chronometer starts at the display elapsed time. For example,
        // with 95000 ms elapsed the base is now minus 95000 and the view reads 01:35. It keeps
        // counting only while recording.
        long clockBase = base - currentOptions.getDisplayElapsedMs();
        views.setChronometer(viewId, clockBase, label + " · %s", currentOptions.isRecording);
    }

    /**
     * Rebuilt on every notification build from the current window of levels.
     */
    private Bitmap renderNotificationWaveformBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(
                NOTIFICATION_WAVEFORM_WIDTH_PX,
                NOTIFICATION_WAVEFORM_HEIGHT_PX,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        int accentColor = ContextCompat.getColor(this, R.color.continuous_asr_notification_accent);
        int inactiveColor = ContextCompat.getColor(this, R.color.continuous_asr_notification_waveform_inactive);
        float x = 2f;
        for (int index = 0; index < notificationWaveformLevels.length; index++) {
            float rawLevel = notificationWaveformLevels[index];
            // Below the threshold a bar is flat. Above it, the two steps cancel out: for a raw
            // level of 0.5, (0.5-0.18)/0.82 ≈ 0.39, then 0.39×0.82+0.18 = 0.5.
            float scaledLevel = rawLevel <= NOTIFICATION_WAVEFORM_SOUND_THRESHOLD
                    ? 0f
                    : ((rawLevel - NOTIFICATION_WAVEFORM_SOUND_THRESHOLD) / (1f - NOTIFICATION_WAVEFORM_SOUND_THRESHOLD));
            if (scaledLevel > 0f) {
                scaledLevel =
                        scaledLevel * (1f - NOTIFICATION_WAVEFORM_SOUND_THRESHOLD)
                                + NOTIFICATION_WAVEFORM_SOUND_THRESHOLD;
            }
            // A fixed per-bar factor between 0.86 and 1.04 keeps equal levels from drawing a flat
            // line. For index 1, 37 mod 19 = 18, giving 1.04, so a 0.5 level draws 10+54×0.5×1.04
            // ≈ 38 px.
            float variation = ((index * 37) % 19) / 100f + 0.86f;
            float height = 10f + (64f - 10f) * scaledLevel * variation;
            // Clamped to 10 to 64 px around the vertical center at 54 px.
            height = Math.max(10f, Math.min(64f, height));

            paint.setColor(rawLevel > NOTIFICATION_WAVEFORM_SOUND_THRESHOLD ? accentColor : inactiveColor);
            paint.setStrokeWidth(4f);
            float centerY = NOTIFICATION_WAVEFORM_HEIGHT_PX / 2f;
            canvas.drawLine(x, centerY - (height / 2f), x, centerY + (height / 2f), paint);
            x += 8f;
        }
        return bitmap;
    }

    /**
     * The duration is appended to the text whenever the system chronometer is not running: when
     * paused, or when custom views are used.
     */
    private String buildNotificationContentText(String subtitle, boolean usesActionButtons) {
        if (currentOptions.isRecording && !usesActionButtons) {
            return subtitle;
        }
        return subtitle + " · " + formatDuration(currentOptions.getDisplayElapsedMs());
    }

    /**
     * Truncates to whole seconds. For example, 3725000 ms gives 1:02:05, while 65000 ms gives
     * 01:05 with no hour field. Negative input shows 00:00.
     */
    private static String formatDuration(long elapsedMs) {
        long totalSeconds = Math.max(0L, elapsedMs / 1000L);
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Returns an empty array for null or non-controllable options, such as completed or failed
     * sessions. Otherwise it returns exactly mark, pause-or-resume, and stop, in that order,
     * because the view builders index them by position.
     */
    public static NotificationActionSpec[] resolveNotificationActionSpecs(Options options) {
        if (options == null || !options.isControllable()) {
            return new NotificationActionSpec[0];
        }
        String pauseResumeAction = options.isPaused() ? "resume" : "pause";
        return new NotificationActionSpec[] {
                new NotificationActionSpec(
                        R.drawable.ic_continuous_asr_mark,
                        "标记",
                        "mark",
                        REQUEST_CODE_MARK),
                new NotificationActionSpec(
                        options.isPaused() ? R.drawable.ic_continuous_asr_resume : R.drawable.ic_continuous_asr_pause,
                        options.isPaused() ? "继续" : "暂停",
                        pauseResumeAction,
                        REQUEST_CODE_PAUSE_RESUME),
                new NotificationActionSpec(
                        R.drawable.ic_continuous_asr_stop,
                        "停止",
                        "stop",
                        REQUEST_CODE_STOP)
        };
    }

    /**
     * Stop, and resume while resuming needs the app, open the app activity so the user can confirm
     * there. alreadyDispatched is false because no service-side dispatch happened. Every other
     * action goes back to this service as a CONTROL intent.
     */
    private PendingIntent buildControlPendingIntent(String action, int requestCode) {
        if ("stop".equals(action) || ("resume".equals(action) && currentOptions.resumeRequiresApp)) {
            return PendingIntent.getActivity(
                    this,
                    requestCode,
                    buildLaunchIntent(action, SOURCE_NOTIFICATION, false),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Intent intent = new Intent(this, ContinuousAsrForegroundService.class);
        intent.setAction(ACTION_CONTROL);
        intent.putExtra("continuousAsrAction", action);
        intent.putExtra("continuousAsrSource", SOURCE_NOTIFICATION);
        // Carries the recording id current when the notification was built, so a tap on an old
        // notification names the recording it was shown for.
        intent.putExtra("continuousAsrRecordingId", currentOptions.recordingId);
        return PendingIntent.getService(
                this,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Request code 1 separates this from the content intent at 0 and the control intents at 2 to
     * 4.
     */
    private PendingIntent buildLockScreenPendingIntent() {
        return PendingIntent.getActivity(
                this,
                1,
                buildLockScreenIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent buildLaunchIntent() {
        return buildLaunchIntent("open", SOURCE_NOTIFICATION);
    }

    private Intent buildLaunchIntent(String action, String source) {
        return buildLaunchIntent(action, source, false);
    }

    /**
     * Uses the package's launcher intent when one exists. Otherwise it falls back to a
     * package-only intent so startActivity can still resolve within the app.
     */
    private Intent buildLaunchIntent(String action, String source, boolean alreadyDispatched) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent();
            launchIntent.setPackage(getPackageName());
        }
        // CLEAR_TOP with SINGLE_TOP hands the control action to an existing top activity instead
        // of stacking a new one. NEW_TASK is needed because it starts from a service.
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.setAction("com.elroren.space.action.CONTINUOUS_ASR_CONTROL");
        launchIntent.putExtra("continuousAsrAction", action);
        launchIntent.putExtra("continuousAsrSource", source);
        launchIntent.putExtra("continuousAsrRecordingId", currentOptions.recordingId);
        // True when the service already told the plugin about this action, as in the CONTROL path
        // of onStartCommand, so the app can avoid handling it twice.
        launchIntent.putExtra("continuousAsrAlreadyDispatched", alreadyDispatched);
        return launchIntent;
    }

    /**
     * Passes the full current snapshot to the lock-screen activity. It is kept out of recents and
     * opens without animation.
     */
    private Intent buildLockScreenIntent() {
        Intent intent = new Intent(this, ContinuousAsrLockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        currentOptions.writeToIntent(intent);
        return intent;
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // On API 33 and up, the overload with a not-exported flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        screenReceiverRegistered = true;
    }

    /**
     * Idempotent: repeated start-or-update intents do not stack extra ticker loops.
     */
    private void startTicker() {
        if (tickerRunning) {
            return;
        }
        tickerRunning = true;
        mainHandler.post(uiTicker);
    }

    private void stopTicker() {
        tickerRunning = false;
        mainHandler.removeCallbacks(uiTicker);
    }

    /**
     * A session that is no longer visible tears down every auxiliary UI piece. A visible one shows
     * the floating overlay only when enabled, the app is in the background, and the device is
     * unlocked.
     */
    private void refreshAuxiliaryUi(boolean allowAutoLaunch) {
        if (!currentOptions.isSessionVisible()) {
            cleanupUi();
            return;
        }
        boolean locked = isDeviceLocked();
        if (currentOptions.enableFloatingWindow && !appInForeground && !locked) {
            floatingOverlay.showOrUpdate(currentOptions);
        } else {
            floatingOverlay.hide();
        }

        // Lock-screen work runs only for screen events and explicit state changes that pass true.
        // If the platform disallows full-screen intents, the activity is dismissed and the rebuilt
        // notification serves instead.
        if (currentOptions.enableLockScreenUI && locked && allowAutoLaunch) {
            boolean lockScreenUiAvailable = isLockScreenUiAvailable(this);
            logLockScreenCapability(lockScreenUiAvailable);
            if (lockScreenUiAvailable) {
                showLockScreenUiThrottled();
            } else {
                dismissLockScreenUi();
            }
            refreshNotification();
        }
    }

    private void applyLocalControlAction(String action, String source, String recordingId) {
        // Actions the plugin does not recognise are ignored entirely.
        String normalizedAction = com.elroren.plugin.ContinuousAsrPlugin.normalizeContinuousAsrControlAction(action);
        if (normalizedAction == null) {
            return;
        }
        // Stop never changes the local snapshot here. The app is opened to confirm, and the UI is
        // refreshed with auto-launch allowed.
        if ("stop".equals(normalizedAction)) {
            launchAppForStopConfirmation(source);
            refreshNotification();
            refreshAuxiliaryUi(true);
            return;
        }
        // A commerce-blocked resume likewise defers to the app rather than restarting the recorder
        // from the background.
        if ("resume".equals(normalizedAction) && currentOptions.resumeRequiresApp) {
            launchAppForResumeConfirmation(source);
            refreshNotification();
            refreshAuxiliaryUi(true);
            return;
        }

        boolean recorderAccepted = syncListeningRecorderIfNeeded(
                normalizedAction,
                source,
                recordingId);
        // When the recorder rejects a pause because of a recording-id mismatch, or refuses a
        // resume, the snapshot is left unchanged. The app is opened to validate the session, and
        // the lock-screen activity is closed.
        if (("pause".equals(normalizedAction) || "resume".equals(normalizedAction))
                && !recorderAccepted) {
            launchAppForIdentityValidation(normalizedAction, source);
            dismissLockScreenUi();
            refreshNotification();
            refreshAuxiliaryUi(false);
            return;
        }

        // Reached for accepted pause or resume and for any other recognised action, such as mark.
        // withControlAction returns the same snapshot for mark, so only the notification is
        // rebuilt.
        currentOptions = currentOptions.withControlAction(normalizedAction);
        replacePauseDeadlineSchedule(currentOptions);
        mainHandler.removeCallbacks(completedCleanupRunnable);
        refreshNotification();
        // While locked, the activity is started directly without the 1500 ms throttle, so it
        // reflects the new state at once.
        if (currentOptions.enableLockScreenUI && isDeviceLocked() && isLockScreenUiAvailable(this)) {
            showLockScreenUi();
        } else {
            refreshAuxiliaryUi(false);
        }
    }

    /**
     * Always cancels first, so a paused, stopped or id-less snapshot leaves no deadline pending.
     * Otherwise it posts a runnable for deadlineAt: with deadlineAt = now + 45000 the delay is
     * 45000 ms, and a deadline already in the past fires on the next loop.
     */
    private void replacePauseDeadlineSchedule(Options options) {
        invalidatePauseDeadlineSchedule();
        String recordingId = normalizeRecordingId(options.recordingId);
        if (!options.isRecording || options.pauseDeadlineAt <= 0L || recordingId == null) {
            return;
        }
        long generation = pauseDeadlineGeneration;
        long deadlineAt = options.pauseDeadlineAt;
        // Captures the generation, deadline and recording id in force now, so enforcement can tell
        // whether they still hold when it runs.
        pauseDeadlineRunnable = () -> enforcePauseDeadlineIfNeeded(
                generation,
                deadlineAt,
                recordingId);
        mainHandler.postDelayed(
                pauseDeadlineRunnable,
                Math.max(0L, deadlineAt - System.currentTimeMillis()));
    }

    /**
     * Bumping the generation also makes stale any copy of the runnable that already started
     * running.
     */
    private void invalidatePauseDeadlineSchedule() {
        pauseDeadlineGeneration += 1L;
        if (pauseDeadlineRunnable != null) {
            mainHandler.removeCallbacks(pauseDeadlineRunnable);
            pauseDeadlineRunnable = null;
        }
    }

    /**
     * Runs when a scheduled deadline comes due. It checks that the schedule is still current,
     * pauses the recorder for the expected recording, then checks again before switching the
     * snapshot to the deadline-reached state and telling the plugin.
     */
    private void enforcePauseDeadlineIfNeeded(
            long expectedGeneration,
            long expectedDeadlineAt,
            String expectedRecordingId) {
        long now = System.currentTimeMillis();
        if (!ContinuousAsrDeadlinePolicy.shouldEnforce(
                pauseDeadlineGeneration,
                expectedGeneration,
                currentOptions.isRecording,
                currentOptions.pauseDeadlineAt,
                currentOptions.recordingId,
                expectedDeadlineAt,
                expectedRecordingId,
                now)) {
            Log.i(
                    TAG,
                    "commerce pause deadline skipped stale_generation"
                            + " expectedGeneration=" + expectedGeneration
                            + " activeGeneration=" + pauseDeadlineGeneration
                            + " expectedDeadlineAt=" + expectedDeadlineAt
                            + " activeDeadlineAt=" + currentOptions.pauseDeadlineAt
                            + " expectedRecordingId=" + expectedRecordingId
                            + " activeRecordingId=" + currentOptions.recordingId);
            return;
        }
        // This runnable has fired, so there is nothing left to remove.
        pauseDeadlineRunnable = null;

        com.elroren.plugin.ListeningAsrPlugin.BackgroundPauseResult pauseResult =
                com.elroren.plugin.ListeningAsrPlugin.pauseRecordingFromBackgroundWithIdentity(
                        "commerce_free_quota_deadline",
                        expectedRecordingId);
        // A recorder holding a different recording is left alone.
        if (!pauseResult.identityMatched()) {
            Log.i(
                    TAG,
                    "commerce pause deadline skipped recording_id_mismatch"
                            + " expectedRecordingId=" + expectedRecordingId
                            + " activeRecordingId=" + pauseResult.getRecordingId());
            return;
        }
        if (!ContinuousAsrDeadlinePolicy.shouldCommitPauseResult(
                pauseResult.identityMatched(),
                pauseResult.wasRecording())) {
            Log.i(
                    TAG,
                    "commerce pause deadline skipped recorder_not_recording"
                            + " expectedRecordingId=" + expectedRecordingId);
            return;
        }
        // Checked a second time after the recorder call, with a fresh timestamp, so the pause
        // result is not committed over a snapshot that changed meanwhile.
        if (!ContinuousAsrDeadlinePolicy.shouldEnforce(
                pauseDeadlineGeneration,
                expectedGeneration,
                currentOptions.isRecording,
                currentOptions.pauseDeadlineAt,
                currentOptions.recordingId,
                expectedDeadlineAt,
                expectedRecordingId,
                System.currentTimeMillis())) {
            Log.i(
                    TAG,
                    "commerce pause deadline result discarded stale_generation"
                            + " expectedGeneration=" + expectedGeneration
                            + " activeGeneration=" + pauseDeadlineGeneration
                            + " expectedRecordingId=" + expectedRecordingId
                            + " activeRecordingId=" + currentOptions.recordingId);
            return;
        }
        // Elapsed time is taken at the deadline, not at run time. With startedAt T and deadline
        // T+600000, a runnable that runs 250 ms late still records 600000.
        long elapsedMs = currentOptions.getElapsedMsAtDeadline(expectedDeadlineAt);
        currentOptions = currentOptions.withPauseDeadlineReached(elapsedMs);
        // The new snapshot has no deadline, and the bumped generation makes any lingering copy
        // stale.
        invalidatePauseDeadlineSchedule();
        com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                this,
                "pause",
                SOURCE_COMMERCE_DEADLINE,
                elapsedMs,
                now,
                pauseResult.getRecordingId());
        Log.i(
                TAG,
                "commerce pause deadline reached"
                        + " recorderStopped=" + pauseResult.wasRecording()
                        + " recordingId=" + pauseResult.getRecordingId()
                        + " elapsedMs=" + elapsedMs);
        refreshNotification();
        refreshAuxiliaryUi(true);
    }

    /**
     * Applies the pause only when the event's recording id matches the snapshot exactly and
     * ListeningAsrPlugin confirms the latest owner, so an interruption from an older recording
     * cannot pause a newer one.
     */
    private void applySystemAudioInterruption(
            long elapsedMs,
            long emittedAtMs,
            String recordingId,
            long recordingGeneration) {
        if (!hasExactOptionsRecordingIdentity(recordingId)
                || !com.elroren.plugin.ListeningAsrPlugin.isLatestRecordingOwner(
                        recordingId,
                        recordingGeneration)) {
            Log.i(
                    TAG,
                    "system audio interruption UI skipped recording_owner_mismatch"
                            + " eventRecordingId=" + recordingId
                            + " activeRecordingId=" + currentOptions.recordingId
                            + " eventGeneration=" + recordingGeneration);
            return;
        }
        // Sessions that are completed, failed or generating are left as they are.
        if (!currentOptions.isControllable()) {
            Log.i(
                    TAG,
                    "system audio interruption UI skipped inactive status="
                            + currentOptions.status);
            return;
        }
        com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                this,
                "pause",
                SOURCE_AUDIO_INTERRUPTION,
                elapsedMs,
                emittedAtMs,
                recordingId);
        // The remaining deadline time is kept in the paused snapshot, so
        // replacePauseDeadlineSchedule just cancels the timer, and a later resume can restart it.
        currentOptions = currentOptions.withAudioInterruptionPaused(elapsedMs);
        replacePauseDeadlineSchedule(currentOptions);
        mainHandler.removeCallbacks(completedCleanupRunnable);
        Log.i(TAG, "system audio interruption UI paused elapsedMs=" + elapsedMs);
        refreshNotification();
        refreshAuxiliaryUi(true);
    }

    /**
     * Moves the snapshot into the commerce-blocked paused state, in which resuming needs the app,
     * and tells the plugin. It applies the same ownership check as applySystemAudioInterruption.
     */
    private void applyFrontierQuotaExhausted(long elapsedMs, long emittedAtMs, String recordingId, long recordingGeneration) {
        if (!hasExactOptionsRecordingIdentity(recordingId)
                || !com.elroren.plugin.ListeningAsrPlugin.isLatestRecordingOwner(
                        recordingId,
                        recordingGeneration)) {
            Log.i(
                    TAG,
                    "frontier quota UI skipped recording_owner_mismatch"
                            + " eventRecordingId=" + recordingId
                            + " activeRecordingId=" + currentOptions.recordingId
                            + " eventGeneration=" + recordingGeneration);
            return;
        }
        // Skips a second block while one is already in place, so repeated quota events do not
        // dispatch duplicate pauses.
        if (currentOptions.isPaused() && currentOptions.resumeRequiresApp) {
            Log.i(TAG, "frontier quota block skipped already_blocked");
            return;
        }
        com.elroren.plugin.ContinuousAsrPlugin.dispatchControlAction(
                this,
                "pause",
                SOURCE_FRONTIER_QUOTA_EXHAUSTED,
                elapsedMs,
                emittedAtMs,
                recordingId);
        currentOptions = currentOptions.withCommerceBlocked("积分余额不足，旁听已暂停", elapsedMs);
        replacePauseDeadlineSchedule(currentOptions);
        Log.i(TAG, "frontier quota blocked recordingId=" + recordingId + " elapsedMs=" + elapsedMs);
        refreshNotification();
        refreshAuxiliaryUi(true);
    }

    private boolean hasExactOptionsRecordingIdentity(String recordingId) {
        return ContinuousAsrDeadlinePolicy.hasExactRecordingIdentity(
                recordingId,
                currentOptions.recordingId);
    }

    /**
     * Each of these launchers passes alreadyDispatched true, because their callers run after
     * onStartCommand has dispatched the action. A failed activity start is only logged.
     */
    private void launchAppForStopConfirmation(String source) {
        try {
            startActivity(buildLaunchIntent("stop", TextUtils.isEmpty(source) ? SOURCE_NOTIFICATION : source, true));
        } catch (Exception error) {
            Log.w(TAG, "launch app for stop confirmation failed", error);
        }
    }

    private void launchAppForResumeConfirmation(String source) {
        try {
            startActivity(buildLaunchIntent("resume", TextUtils.isEmpty(source) ? SOURCE_NOTIFICATION : source, true));
        } catch (Exception error) {
            Log.w(TAG, "launch app for blocked resume failed", error);
        }
    }

    private void launchAppForIdentityValidation(String action, String source) {
        try {
            startActivity(buildLaunchIntent(
                    action,
                    TextUtils.isEmpty(source) ? SOURCE_NOTIFICATION : source,
                    true));
        } catch (Exception error) {
            Log.w(TAG, "launch app for recorder identity validation failed", error);
        }
    }

    /**
     * Ignored once the session is not visible. Otherwise it feeds the waveform window, throttles a
     * notification rebuild, updates the overlay when it may show, and broadcasts the level to the
     * lock-screen activity while locked.
     */
    private void applyVolumeLevel(double volumeLevel) {
        if (!currentOptions.isSessionVisible()) {
            return;
        }
        // withVolumeLevel stores 0 when not recording, so a paused session pushes flat bars.
        currentOptions = currentOptions.withVolumeLevel(volumeLevel);
        pushNotificationWaveformLevel(currentOptions.volumeLevel);
        scheduleNotificationWaveformRefresh();
        boolean locked = isDeviceLocked();
        if (currentOptions.enableFloatingWindow && !appInForeground && !locked) {
            floatingOverlay.showOrUpdate(currentOptions);
        }

        if (currentOptions.enableLockScreenUI && locked) {
            Intent intent = new Intent("com.elroren.space.continuous_asr.LOCK_SCREEN_VOLUME");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra(EXTRA_VOLUME_LEVEL, currentOptions.volumeLevel);
            sendBroadcast(intent);
        }
    }

    /**
     * Drops the oldest level and appends the new one, clamped to 0 to 1. For example, 1.3 is
     * stored as 1.0.
     */
    private void pushNotificationWaveformLevel(double volumeLevel) {
        System.arraycopy(
                notificationWaveformLevels,
                1,
                notificationWaveformLevels,
                0,
                notificationWaveformLevels.length - 1);
        notificationWaveformLevels[notificationWaveformLevels.length - 1] =
                (float) Math.max(0d, Math.min(1d, volumeLevel));
    }

    /**
     * Allows at most one rebuild per interval. If the last rebuild was 300 ms ago the delay is 700
     * ms, and after more than 1000 ms it runs on the next loop.
     */
    private void scheduleNotificationWaveformRefresh() {
        if (notificationWaveformRefreshScheduled) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - lastNotificationWaveformRefreshAt;
        long delay = Math.max(0L, NOTIFICATION_WAVEFORM_REFRESH_INTERVAL_MS - elapsed);
        notificationWaveformRefreshScheduled = true;
        mainHandler.postDelayed(notificationWaveformRefreshRunnable, delay);
    }

    /**
     * Returns whether the recorder side accepted the action. Pause counts as accepted when the
     * recording identity matched, even if the recorder was not recording. Resume uses the plugin's
     * result, and every other action counts as accepted.
     */
    private boolean syncListeningRecorderIfNeeded(String action, String source, String recordingId) {
        if ("pause".equals(action)) {
            com.elroren.plugin.ListeningAsrPlugin.BackgroundPauseResult result =
                    com.elroren.plugin.ListeningAsrPlugin.pauseRecordingFromBackgroundWithIdentity(
                            "continuous_asr_" + source,
                            recordingId);
            Log.i(
                    TAG,
                    "background pause listening recorder result="
                            + result.wasRecording()
                            + " identityMatched=" + result.identityMatched()
                            + " expectedRecordingId=" + recordingId
                            + " activeRecordingId=" + result.getRecordingId()
                            + " source=" + source);
            return result.identityMatched();
        }
        if ("resume".equals(action)) {
            boolean result = com.elroren.plugin.ListeningAsrPlugin.resumeRecordingFromBackground(
                    "continuous_asr_" + source,
                    recordingId);
            Log.i(
                    TAG,
                    "background resume listening recorder result="
                            + result
                            + " expectedRecordingId=" + recordingId
                            + " source=" + source);
            return result;
        }
        return true;
    }

    /**
     * Launches are suppressed within 1500 ms of the previous one, so screen-off and screen-on
     * events in quick succession do not restart the activity twice.
     */
    private void showLockScreenUiThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastLockScreenLaunchAt < 1500L) {
            return;
        }
        lastLockScreenLaunchAt = now;
        showLockScreenUi();
    }

    private void showLockScreenUi() {
        try {
            startActivity(buildLockScreenIntent());
        } catch (Exception error) {
            Log.w(TAG, "show lock screen UI failed", error);
        }
    }

    private void logLockScreenCapability(boolean available) {
        if (lastLockScreenUiAvailable != null && lastLockScreenUiAvailable == available) {
            return;
        }
        lastLockScreenUiAvailable = available;
        Log.i(
                TAG,
                "lock screen UI capability available="
                        + available
                        + " sdk="
                        + Build.VERSION.SDK_INT
                        + " fallback="
                        + (available ? "activity" : "notification"));
    }

    /**
     * Below API 34 this returns true without a check. From API 34 the app must still be allowed to
     * use full-screen intents. A null context returns false.
     */
    public static boolean isLockScreenUiAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager != null && notificationManager.canUseFullScreenIntent();
    }

    /**
     * Rebuilds the whole notification under the same id, which replaces the foreground
     * notification in place.
     */
    private void refreshNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, buildNotification());
        }
    }

    /**
     * Cancels before posting, so repeated completed updates keep a single retention timer.
     */
    private void scheduleCompletedCleanupIfNeeded() {
        mainHandler.removeCallbacks(completedCleanupRunnable);
        if (currentOptions.isCompleted()) {
            mainHandler.postDelayed(completedCleanupRunnable, COMPLETED_UI_RETENTION_MS);
        }
    }

    /**
     * A broadcast restricted to this package asks the lock-screen activity to close itself. It is
     * sent even when none is open.
     */
    private void dismissLockScreenUi() {
        Intent intent = new Intent("com.elroren.space.continuous_asr.LOCK_SCREEN_DISMISS");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Cancels every posted runnable and the deadline schedule, stops the ticker, and hides both
     * auxiliary surfaces. The foreground notification is left alone, and finishServiceUi removes
     * it.
     */
    private void cleanupUi() {
        mainHandler.removeCallbacks(completedCleanupRunnable);
        mainHandler.removeCallbacks(notificationWaveformRefreshRunnable);
        notificationWaveformRefreshScheduled = false;
        invalidatePauseDeadlineSchedule();
        stopTicker();
        if (floatingOverlay != null) {
            floatingOverlay.hide();
        }
        dismissLockScreenUi();
    }

    private void finishServiceUi() {
        cleanupUi();
        stopForeground(true);
        stopSelf();
    }

    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * Checks the permission at runtime and defers the decision to
     * shouldStartMicrophoneForegroundService so it can be tested without a context.
     */
    private static boolean canStartMicrophoneForegroundService(Context context) {
        boolean hasRecordAudio = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        return shouldStartMicrophoneForegroundService(Build.VERSION.SDK_INT, hasRecordAudio);
    }

    /**
     * Below API 34 the start is allowed without the permission. From API 34, RECORD_AUDIO must be
     * granted.
     */
    public static boolean shouldStartMicrophoneForegroundService(int sdkInt, boolean hasRecordAudio) {
        return sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || hasRecordAudio;
    }

    /**
     * Trims, and maps null, empty or whitespace-only ids to null. For example, " abc " becomes
     * "abc".
     */
    private static String normalizeRecordingId(String value) {
        if (value == null) {
            return null;
        }
        String normalized = value.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    /**
     * Creates the channel only when it does not exist yet. Once created, an app cannot raise its
     * importance, so changes to these settings do not reach existing installs.
     */
    private void ensureNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "旁听录音",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("旁听录音后台状态");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    /**
     * Immutable session snapshot. Every state change builds a new instance through one of the with
     * methods, and the service swaps it into currentOptions.
     */
    public static class Options {
        public final String title;
        public final String subtitle;
        public final long startedAt;
        public final long elapsedMs;
        public final String status;
        public final boolean isRecording;
        public final double volumeLevel;
        public final boolean resumeRequiresApp;
        public final long pauseDeadlineAt;
        public final long pauseDeadlineRemainingMs;
        public final String pauseDeadlineSubtitle;
        public final boolean enableFloatingWindow;
        public final boolean enableLockScreenUI;
        public final String recordingId;

        /**
         * Clamps the volume to 0 to 1 and both deadline fields to non-negative values. It also
         * defaults a blank deadline subtitle and normalises the recording id, so every snapshot
         * keeps these ranges.
         */
        public Options(
                String title,
                String subtitle,
                long startedAt,
                long elapsedMs,
                String status,
                boolean isRecording,
                double volumeLevel,
                boolean resumeRequiresApp,
                long pauseDeadlineAt,
                long pauseDeadlineRemainingMs,
                String pauseDeadlineSubtitle,
                boolean enableFloatingWindow,
                boolean enableLockScreenUI,
                String recordingId) {
            this.title = title;
            this.subtitle = subtitle;
            this.startedAt = startedAt;
            this.elapsedMs = elapsedMs;
            this.status = status;
            this.isRecording = isRecording;
            this.volumeLevel = Math.max(0d, Math.min(1d, volumeLevel));
            this.resumeRequiresApp = resumeRequiresApp;
            this.pauseDeadlineAt = Math.max(0L, pauseDeadlineAt);
            this.pauseDeadlineRemainingMs = Math.max(0L, pauseDeadlineRemainingMs);
            this.pauseDeadlineSubtitle = emptyToDefault(
                    pauseDeadlineSubtitle,
                    "限时免费额度已达上限");
            this.enableFloatingWindow = enableFloatingWindow;
            this.enableLockScreenUI = enableLockScreenUI;
            this.recordingId = normalizeRecordingId(recordingId);
        }

        /**
         * Used before any intent arrives: a recording, visible session with no recording id, so no
         * deadline can be scheduled from it.
         */
        public static Options defaultOptions() {
            return new Options(
                    "Coze Agent",
                    "正在旁听",
                    System.currentTimeMillis(),
                    0L,
                    "recording",
                    true,
                    0d,
                    false,
                    0L,
                    0L,
                    "限时免费额度已达上限",
                    true,
                    true,
                    null);
        }

        /**
         * A missing startedAt defaults to now, and a missing status becomes "recording" or
         * "paused" depending on the isRecording extra.
         */
        public static Options fromIntent(Intent intent) {
            if (intent == null) {
                return defaultOptions();
            }
            String title = intent.getStringExtra(EXTRA_TITLE);
            String subtitle = intent.getStringExtra(EXTRA_SUBTITLE);
            long startedAt = intent.getLongExtra(EXTRA_STARTED_AT, System.currentTimeMillis());
            long elapsedMs = intent.getLongExtra(EXTRA_ELAPSED_MS, 0L);
            String status = intent.getStringExtra(EXTRA_STATUS);
            boolean isRecording = intent.getBooleanExtra(EXTRA_IS_RECORDING, true);
            double volumeLevel = intent.getDoubleExtra(EXTRA_VOLUME_LEVEL, 0d);
            boolean resumeRequiresApp = intent.getBooleanExtra(EXTRA_RESUME_REQUIRES_APP, false);
            long pauseDeadlineAt = intent.getLongExtra(EXTRA_PAUSE_DEADLINE_AT, 0L);
            long pauseDeadlineRemainingMs = intent.getLongExtra(EXTRA_PAUSE_DEADLINE_REMAINING_MS, 0L);
            String pauseDeadlineSubtitle = intent.getStringExtra(EXTRA_PAUSE_DEADLINE_SUBTITLE);
            boolean enableFloatingWindow = intent.getBooleanExtra(EXTRA_ENABLE_FLOATING_WINDOW, true);
            boolean enableLockScreenUI = intent.getBooleanExtra(EXTRA_ENABLE_LOCK_SCREEN_UI, true);
            String recordingId = intent.getStringExtra(EXTRA_RECORDING_ID);
            // A non-positive start with a positive elapsed time is rebuilt from wall-clock time.
            // For example, 30000 ms elapsed gives startedAt = now - 30000.
            if (startedAt <= 0L && elapsedMs > 0L) {
                startedAt = System.currentTimeMillis() - elapsedMs;
            }
            Options options;
            options = new Options(
                    title,
                    subtitle,
                    startedAt,
                    elapsedMs,
                    emptyToDefault(status, isRecording ? "recording" : "paused"),
                    isRecording,
                    volumeLevel,
                    resumeRequiresApp,
                    pauseDeadlineAt,
                    pauseDeadlineRemainingMs,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
            return options;
        }

        public void writeToIntent(Intent intent) {
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_SUBTITLE, subtitle);
            intent.putExtra(EXTRA_STARTED_AT, startedAt);
            intent.putExtra(EXTRA_ELAPSED_MS, elapsedMs);
            intent.putExtra(EXTRA_STATUS, status);
            intent.putExtra(EXTRA_IS_RECORDING, isRecording);
            intent.putExtra(EXTRA_VOLUME_LEVEL, volumeLevel);
            intent.putExtra(EXTRA_RESUME_REQUIRES_APP, resumeRequiresApp);
            intent.putExtra(EXTRA_PAUSE_DEADLINE_AT, pauseDeadlineAt);
            intent.putExtra(EXTRA_PAUSE_DEADLINE_REMAINING_MS, pauseDeadlineRemainingMs);
            intent.putExtra(EXTRA_PAUSE_DEADLINE_SUBTITLE, pauseDeadlineSubtitle);
            intent.putExtra(EXTRA_ENABLE_FLOATING_WINDOW, enableFloatingWindow);
            intent.putExtra(EXTRA_ENABLE_LOCK_SCREEN_UI, enableLockScreenUI);
            intent.putExtra(EXTRA_RECORDING_ID, recordingId);
        }

        public boolean isPaused() {
            return "paused".equals(status);
        }

        public boolean isCompleted() {
            return "completed".equals(status);
        }

        /**
         * Blocked means paused, not recording, and resume needs the app: the state both commerce
         * paths produce.
         */
        public boolean isCommerceBlocked() {
            return isPaused() && !isRecording && resumeRequiresApp;
        }

        /**
         * A null or blank id on either side never matches, so an id-less snapshot is never treated
         * as blocked for a recording.
         */
        public boolean isCommerceBlockedFor(String recordingId) {
            String expected = normalizeRecordingId(recordingId);
            String active = normalizeRecordingId(this.recordingId);
            return isCommerceBlocked() && expected != null && expected.equals(active);
        }

        /**
         * Controllable statuses are the visible ones minus generating, completed and failed.
         */
        public boolean isControllable() {
            return isRecording
                    || "paused".equals(status)
                    || "preparing".equals(status)
                    || "offlineRecording".equals(status);
        }

        /**
         * Each branch freezes or restarts the clock and the deadline together. Unknown actions,
         * mark among them, return this snapshot unchanged.
         */
        public Options withControlAction(String action) {
            if ("pause".equals(action)) {
                long displayElapsedMs = getDisplayElapsedMs();
                // Pausing converts the absolute deadline into remaining time and clears the
                // deadline. With the deadline 90000 ms ahead, remainingMs is 90000 and
                // pauseDeadlineAt is 0.
                long remainingMs = pauseDeadlineAt > 0L
                        ? Math.max(0L, pauseDeadlineAt - System.currentTimeMillis())
                        : pauseDeadlineRemainingMs;
                return new Options(
                        title,
                        "旁听已暂停",
                        startedAt,
                        displayElapsedMs,
                        "paused",
                        false,
                        0d,
                        resumeRequiresApp,
                        0L,
                        remainingMs,
                        pauseDeadlineSubtitle,
                        enableFloatingWindow,
                        enableLockScreenUI,
                        recordingId);
            }
            // Resuming backdates startedAt by the frozen elapsed time, so the wall clock continues
            // from the pause point. For example, paused at 120000 ms gives startedAt = now -
            // 120000.
            if ("resume".equals(action)) {
                long displayElapsedMs = getDisplayElapsedMs();
                // The saved remaining time becomes a new absolute deadline. With 90000 ms left,
                // the deadline becomes resume time plus 90000, however long the pause lasted.
                long resumedDeadlineAt = pauseDeadlineRemainingMs > 0L
                        ? System.currentTimeMillis() + pauseDeadlineRemainingMs
                        : pauseDeadlineAt;
                return new Options(
                        title,
                        "正在旁听",
                        System.currentTimeMillis() - displayElapsedMs,
                        displayElapsedMs,
                        "recording",
                        true,
                        volumeLevel,
                        resumeRequiresApp,
                        resumedDeadlineAt,
                        0L,
                        pauseDeadlineSubtitle,
                        enableFloatingWindow,
                        enableLockScreenUI,
                        recordingId);
            }
            // Stop freezes the elapsed time, marks the session completed, and clears both deadline
            // fields. The subtitle is kept.
            if ("stop".equals(action)) {
                return new Options(
                        title,
                        subtitle,
                        startedAt,
                        getDisplayElapsedMs(),
                        "completed",
                        false,
                        0d,
                        resumeRequiresApp,
                        0L,
                        0L,
                        pauseDeadlineSubtitle,
                        enableFloatingWindow,
                        enableLockScreenUI,
                        recordingId);
            }
            return this;
        }

        /**
         * Switches to the commerce-blocked state: the deadline subtitle becomes the visible
         * subtitle, and resuming needs the app.
         */
        public Options withPauseDeadlineReached(long elapsedMs) {
            return new Options(
                    title,
                    pauseDeadlineSubtitle,
                    startedAt,
                    Math.max(0L, elapsedMs),
                    "paused",
                    false,
                    0d,
                    true,
                    0L,
                    0L,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
        }

        /**
         * Rebuilds the blocked state over an incoming snapshot. A frontier-quota source gets its
         * fixed subtitle, and any other source gets the deadline subtitle.
         */
        public Options withPendingCommercePause(String source, long elapsedMs) {
            String resolvedSubtitle = SOURCE_FRONTIER_QUOTA_EXHAUSTED.equals(source)
                    ? "积分余额不足，旁听已暂停"
                    : pauseDeadlineSubtitle;
            return new Options(
                    title,
                    resolvedSubtitle,
                    startedAt,
                    Math.max(0L, elapsedMs),
                    "paused",
                    false,
                    0d,
                    true,
                    0L,
                    0L,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
        }

        /**
         * Like a pause control action, but uses the caller's elapsed time instead of the clock.
         * resumeRequiresApp is kept, so an audio interruption does not block resume.
         */
        public Options withAudioInterruptionPaused(long elapsedMs) {
            long remainingMs = pauseDeadlineAt > 0L
                    ? Math.max(0L, pauseDeadlineAt - System.currentTimeMillis())
                    : pauseDeadlineRemainingMs;
            return new Options(
                    title,
                    "旁听已暂停",
                    startedAt,
                    Math.max(0L, elapsedMs),
                    "paused",
                    false,
                    0d,
                    resumeRequiresApp,
                    0L,
                    remainingMs,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
        }

        /**
         * The larger of the displayed and reported elapsed times is kept, so the shown time never
         * jumps backwards when the block lands.
         */
        public Options withCommerceBlocked(String subtitle, long elapsedMs) {
            return new Options(
                    title,
                    emptyToDefault(subtitle, "积分余额不足，旁听已暂停"),
                    startedAt,
                    Math.max(getDisplayElapsedMs(), Math.max(0L, elapsedMs)),
                    "paused",
                    false,
                    0d,
                    true,
                    0L,
                    0L,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
        }

        /**
         * Copies every field but the volume.
         */
        public Options withVolumeLevel(double nextVolumeLevel) {
            Options options;
            options = new Options(
                    title,
                    subtitle,
                    startedAt,
                    elapsedMs,
                    status,
                    isRecording,
                    isRecording ? nextVolumeLevel : 0d,
                    resumeRequiresApp,
                    pauseDeadlineAt,
                    pauseDeadlineRemainingMs,
                    pauseDeadlineSubtitle,
                    enableFloatingWindow,
                    enableLockScreenUI,
                    recordingId);
            return options;
        }

        public long getDisplayElapsedMs() {
            return getDisplayElapsedMsAt(System.currentTimeMillis());
        }

        /**
         * While recording, the larger of the stored elapsed time and the wall-clock span since
         * startedAt. For example, startedAt = now - 10000 with elapsedMs 4000 gives 10000. When
         * not recording, only the stored value counts.
         */
        public long getDisplayElapsedMsAt(long nowMs) {
            if (!isRecording) {
                return Math.max(0L, elapsedMs);
            }
            long wallClockElapsedMs = Math.max(0L, nowMs - startedAt);
            return Math.max(Math.max(0L, elapsedMs), wallClockElapsedMs);
        }

        /**
         * Measures from startedAt to the deadline when a start time is known. With startedAt T and
         * deadline T+300000 it returns 300000. Otherwise it returns the stored elapsed time.
         */
        public long getElapsedMsAtDeadline(long deadlineAtMs) {
            if (startedAt > 0L) {
                return Math.max(0L, deadlineAtMs - startedAt);
            }
            return Math.max(0L, elapsedMs);
        }

        /**
         * Visible statuses keep the notification ongoing and the auxiliary UI alive. Any other
         * status makes refreshAuxiliaryUi tear everything down and applyVolumeLevel ignore input.
         */
        public boolean isSessionVisible() {
            return isRecording
                    || "paused".equals(status)
                    || "preparing".equals(status)
                    || "offlineRecording".equals(status)
                    || "generating".equals(status)
                    || "completed".equals(status)
                    || "failed".equals(status);
        }

        /**
         * Whitespace-only input counts as empty, but a non-empty value is returned untrimmed.
         */
        private static String emptyToDefault(String value, String fallback) {
            return value == null || value.trim().isEmpty() ? fallback : value;
        }

        private static String normalizeRecordingId(String value) {
            if (value == null) {
                return null;
            }
            String normalized = value.trim();
            return normalized.isEmpty() ? null : normalized;
        }
    }

    /**
     * One notification button: its icon, label, control action string, and the PendingIntent
     * request code that keeps it distinct.
     */
    public static class NotificationActionSpec {
        final int iconResId;
        final String title;
        final String action;
        final int requestCode;

        public NotificationActionSpec(int iconResId, String title, String action, int requestCode) {
            this.iconResId = iconResId;
            this.title = title;
            this.action = action;
            this.requestCode = requestCode;
        }
    }
}
