/*
 * Runs an Android foreground service that shows a media-style playback notification and relays
 * taps on its buttons back to ContinuousAsrPlugin. Callers use start to create or update the
 * notification from an Options snapshot, and stop to tear it down. Each request arrives in
 * onStartCommand as an intent whose action picks the branch. The latest Options is held in
 * currentOptions, and every notification, including one rebuilt after a pause or resume tap, is
 * drawn from it by buildNotification. Button presses come back to this same service as control
 * intents, so the service both renders and interprets its own notification.
 */
package com.elroren.plugin.continuousasr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.elroren.plugin.ContinuousAsrPlugin;
import com.elroren.plugin.R;

public class ContinuousAsrPlaybackService extends Service {
    private static final String ACTION_START_OR_UPDATE = "com.elroren.space.continuous_asr.PLAYBACK_START_OR_UPDATE";
    private static final String ACTION_STOP = "com.elroren.space.continuous_asr.PLAYBACK_STOP";
    private static final String ACTION_CONTROL = "com.elroren.space.continuous_asr.PLAYBACK_CONTROL";
    private static final String CHANNEL_ID = "continuous_asr_playback";
    /**
     * Fixed id reused by startForeground and by refreshNotification, so each update replaces the
     * one notification instead of posting another.
     */
    private static final int NOTIFICATION_ID = 870502;

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SUBTITLE = "subtitle";
    private static final String EXTRA_CURRENT_TIME_MS = "currentTimeMs";
    private static final String EXTRA_DURATION_MS = "durationMs";
    private static final String EXTRA_IS_PLAYING = "isPlaying";
    private static final String SOURCE_MEDIA_NOTIFICATION = "mediaNotification";

    /**
     * Starts at the defaults so a control intent arriving before any start request still has a
     * complete state to toggle and draw.
     */
    private Options currentOptions = Options.defaultOptions();

    /**
     * Immutable snapshot of what the notification shows; every change builds a new instance, so
     * currentOptions is only swapped, never edited in place.
     */
    public static class Options {
        public final String title;
        public final String subtitle;
        public final long currentTimeMs;
        public final long durationMs;
        public final boolean isPlaying;

        public Options(String title, String subtitle, long currentTimeMs, long durationMs, boolean isPlaying) {
            this.title = title;
            this.subtitle = subtitle;
            this.currentTimeMs = currentTimeMs;
            this.durationMs = durationMs;
            this.isPlaying = isPlaying;
        }

        public static Options defaultOptions() {
            return new Options("旁听录音", "录音回放", 0L, 0L, false);
        }

        /**
         * Reverses writeToIntent through the same extra keys. A null intent, as a sticky restart
         * delivers, yields the defaults, blank strings fall back to the default texts, and
         * negative times are clamped, e.g. currentTimeMs of -300 becomes 0.
         */
        public static Options fromIntent(Intent intent) {
            if (intent == null) return defaultOptions();
            return new Options(
                    emptyToDefault(intent.getStringExtra(EXTRA_TITLE), "旁听录音"),
                    emptyToDefault(intent.getStringExtra(EXTRA_SUBTITLE), "录音回放"),
                    Math.max(0L, intent.getLongExtra(EXTRA_CURRENT_TIME_MS, 0L)),
                    Math.max(0L, intent.getLongExtra(EXTRA_DURATION_MS, 0L)),
                    intent.getBooleanExtra(EXTRA_IS_PLAYING, false)
            );
        }

        public void writeToIntent(Intent intent) {
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_SUBTITLE, subtitle);
            intent.putExtra(EXTRA_CURRENT_TIME_MS, currentTimeMs);
            intent.putExtra(EXTRA_DURATION_MS, durationMs);
            intent.putExtra(EXTRA_IS_PLAYING, isPlaying);
        }

        /**
         * Only the normalized pause and resume actions change anything, by flipping isPlaying
         * while keeping title, subtitle and times; any other action, including stop, returns this
         * same instance.
         */
        public Options withAction(String action) {
            String normalized = ContinuousAsrPlugin.normalizeContinuousAsrPlaybackAction(action);
            if ("pause".equals(normalized)) {
                return new Options(title, subtitle, currentTimeMs, durationMs, false);
            }
            if ("resume".equals(normalized)) {
                return new Options(title, subtitle, currentTimeMs, durationMs, true);
            }
            return this;
        }

        private static String emptyToDefault(String value, String fallback) {
            return value == null || value.trim().isEmpty() ? fallback : value;
        }
    }

    /**
     * ContextCompat.startForegroundService obliges the service to call startForeground soon after
     * starting, which the default branch of onStartCommand does for this action.
     */
    public static void start(Context context, Options options) {
        Intent intent = new Intent(context, ContinuousAsrPlaybackService.class);
        intent.setAction(ACTION_START_OR_UPDATE);
        options.writeToIntent(intent);
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ContinuousAsrPlaybackService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stop is checked first so it never falls through to the start branch and re-posts the
        // notification.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            finishService();
            return START_NOT_STICKY;
        }
        if (intent != null && ACTION_CONTROL.equals(intent.getAction())) {
            String action = intent.getStringExtra("continuousAsrAction");
            String normalized = ContinuousAsrPlugin.normalizeContinuousAsrPlaybackAction(action);
            // The raw action is forwarded before the null check, so the plugin hears about every
            // tap even when the action does not normalize.
            ContinuousAsrPlugin.dispatchPlaybackAction(action, SOURCE_MEDIA_NOTIFICATION);
            if (normalized == null) {
                return START_STICKY;
            }
            // Updates the local state before acting so a pause or resume redraws with the new
            // button label; for stop the state is unchanged and the service ends.
            currentOptions = currentOptions.withAction(normalized);
            if ("stop".equals(normalized)) {
                finishService();
                return START_NOT_STICKY;
            }
            // Control taps only re-notify under the same id; startForeground is not called again
            // on this path.
            refreshNotification();
            return START_STICKY;
        }
        // Reached for the start-or-update action and for a null intent after a sticky restart,
        // which then shows the default texts with zero progress.
        currentOptions = Options.fromIntent(intent);
        // The channel must exist before startForeground posts a notification on it.
        ensureNotificationChannel();
        startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        String title = TextUtils.isEmpty(currentOptions.title) ? "旁听录音" : currentOptions.title;
        String subtitle = TextUtils.isEmpty(currentOptions.subtitle) ? "录音回放" : currentOptions.subtitle;
        // Progress uses clamped millisecond values and turns indeterminate when durationMs is zero
        // or less; setOngoing follows isPlaying, and setOnlyAlertOnce keeps repeated position
        // updates silent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_continuous_asr)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(buildLaunchPendingIntent())
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(currentOptions.isPlaying)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setProgress(safeInt(currentOptions.durationMs), safeInt(currentOptions.currentTimeMs),
                        currentOptions.durationMs <= 0);

        // The first button toggles: while playing it offers pause, otherwise resume, and the
        // action sent matches the label.
        builder.addAction(
                R.drawable.ic_continuous_asr,
                currentOptions.isPlaying ? "暂停" : "继续",
                buildControlPendingIntent(currentOptions.isPlaying ? "pause" : "resume", 1)
        );
        // Distinct request codes 1 and 2 keep the two control PendingIntents apart; with equal
        // codes the system would treat them as one, since the intents differ only in extras, and
        // FLAG_UPDATE_CURRENT would overwrite one button's action with the other's.
        builder.addAction(
                R.drawable.ic_continuous_asr,
                "关闭",
                buildControlPendingIntent("stop", 2)
        );

        return builder.build();
    }

    private PendingIntent buildLaunchPendingIntent() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // When the package has no launcher activity, falls back to a package-only intent so a
        // PendingIntent can still be built.
        if (launchIntent == null) {
            launchIntent = new Intent();
            launchIntent.setPackage(getPackageName());
        }
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the activity rather than
        // stacking a new one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(this, 0, launchIntent, flags);
    }

    private PendingIntent buildControlPendingIntent(String action, int requestCode) {
        Intent intent = new Intent(this, ContinuousAsrPlaybackService.class);
        intent.setAction(ACTION_CONTROL);
        intent.putExtra("continuousAsrAction", action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getService(this, requestCode, intent, flags);
    }

    private void refreshNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, buildNotification());
        }
    }

    private void finishService() {
        // Removes the notification along with the foreground state, then stopSelf ends the
        // service.
        stopForeground(true);
        stopSelf();
    }

    private void ensureNotificationChannel() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Created only once; later calls leave the existing channel untouched. IMPORTANCE_LOW
        // keeps its notifications silent.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "旁听录音回放",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("旁听录音后台回放");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Clamps a millisecond count into the int range that setProgress takes, e.g. 3,000,000,000
     * becomes Integer.MAX_VALUE and -5 becomes 0.
     */
    private static int safeInt(long value) {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, value));
    }
}
