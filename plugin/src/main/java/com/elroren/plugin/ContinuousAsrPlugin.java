/*
 * Connects the continuous speech-recognition background UI to the web layer through Capacitor.
 * Plugin methods start, update and stop a recording foreground service and a playback service, and
 * on Android 13 and later they first ask for notification permission. Control input can arrive as
 * a launcher shortcut, a custom-scheme deep link, a control intent or a direct static call from
 * native code, and each is normalized into one canonical action and source. Non-playback actions
 * are kept as a single pending action in static fields mirrored to SharedPreferences, each with a
 * random token, so the web layer can read the action after a cold start and clear only the one it
 * saw. Stored actions are pushed to listeners as shortcutAction or backgroundAction events, while
 * playback actions are only emitted as playbackAction events and never stored.
 */
package com.elroren.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.elroren.plugin.continuousasr.ContinuousAsrForegroundService;
import com.elroren.plugin.continuousasr.ContinuousAsrPlaybackService;
import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

import java.util.Locale;
import java.util.UUID;

/**
 * Registers the notifications alias so requestPermissionForAlias can ask for POST_NOTIFICATIONS;
 * the alias string must stay equal to NOTIFICATIONS_PERMISSION or the permission request and the
 * permission-state lookups will not find it.
 */
@CapacitorPlugin(
    name = "ContinuousAsrPlugin",
    permissions = {
        @Permission(
            alias = ContinuousAsrPlugin.NOTIFICATIONS_PERMISSION,
            strings = { Manifest.permission.POST_NOTIFICATIONS }
        )
    }
)
public class ContinuousAsrPlugin extends Plugin {
    private static final String TAG = "ContinuousAsrPlugin";
    // Prefix added to every action-flow log line, so shortcut, control, playback and persistence
    // events can be filtered together in logcat.
    private static final String ACTION_DEBUG_TAG = "[LISTENING_NATIVE_ACTION_DEBUG]";
    public static final String ACTION_CONTINUOUS_ASR_CONTROL = "com.elroren.space.action.CONTINUOUS_ASR_CONTROL";
    public static final String ACTION_START_CONTINUOUS_ASR = "com.elroren.space.action.START_CONTINUOUS_ASR";
    public static final String EXTRA_CONTROL_ACTION = "continuousAsrAction";
    // Set to true on an Intent once its action has been stored, so the same Intent object handled
    // again, for example when the plugin reloads and reads the activity intent, is not stored a
    // second time.
    public static final String EXTRA_CONTROL_ALREADY_DISPATCHED = "continuousAsrAlreadyDispatched";
    public static final String EXTRA_CONTROL_SOURCE = "continuousAsrSource";
    public static final String EXTRA_CONTROL_RECORDING_ID = "continuousAsrRecordingId";
    static final String NOTIFICATIONS_PERMISSION = "notifications";
    // Preference file holding the persisted copy of the pending action; the six keys below mirror
    // the six static pending fields one to one.
    private static final String PREFERENCES_NAME = "continuous_asr_plugin";
    private static final String PENDING_ACTION_KEY = "pendingAction";
    private static final String PENDING_ACTION_TOKEN_KEY = "pendingActionToken";
    private static final String PENDING_ELAPSED_MS_KEY = "pendingElapsedMs";
    private static final String PENDING_OCCURRED_AT_MS_KEY = "pendingOccurredAtMs";
    private static final String PENDING_RECORDING_ID_KEY = "pendingRecordingId";
    private static final String PENDING_SOURCE_KEY = "pendingSource";
    private static final String SHORTCUT_ACTION_START_RECORDING = "startRecording";
    private static final String SOURCE_UNKNOWN = "unknown";
    private static final String SOURCE_APP_SHORTCUT = "appShortcut";
    private static final String SOURCE_MEDIA_NOTIFICATION = "mediaNotification";
    private static final String OPTION_REQUEST_OVERLAY_PERMISSION = "requestOverlayPermission";
    // Minimum gap between two openings of the overlay settings screen, which keeps repeated start
    // and update calls from reopening it over and over.
    private static final long OVERLAY_SETTINGS_THROTTLE_MS = 3_000L;
    // Most recently loaded plugin. Static entry points use it to emit events and to read
    // permission state, and they treat null as meaning no web layer is ready.
    private static ContinuousAsrPlugin instance;
    // This field and the five below form one pending-action record. They are written together by
    // storePendingAction and cleared together, and the static synchronized methods guard them with
    // the class lock.
    private static String pendingAction;
    // Random token that identifies the current pending action; clear requests must present it
    // before the action can be removed.
    private static String pendingActionToken;
    private static Long pendingElapsedMs;
    private static Long pendingOccurredAtMs;
    private static String pendingRecordingId;
    private static String pendingSource;
    // Per-instance time of the last successful settings opening. It starts at 0, so the first
    // opening is never throttled.
    private long lastOverlaySettingsOpenedAt;

    // Immutable copy of the pending source, recording id and elapsed time, returned to native
    // callers when the pending-action policy accepts the current owner.
    public static final class PendingCommercePauseSnapshot {
        private final String source;
        private final String recordingId;
        private final long elapsedMs;

        private PendingCommercePauseSnapshot(String source, String recordingId, Long elapsedMs) {
            this.source = source;
            this.recordingId = recordingId;
            // A null or negative elapsed time becomes 0, e.g. -250 gives 0 and 1200 stays 1200.
            this.elapsedMs = elapsedMs != null ? Math.max(0L, elapsedMs) : 0L;
        }

        public String getSource() {
            return source;
        }

        public String getRecordingId() {
            return recordingId;
        }

        public long getElapsedMs() {
            return elapsedMs;
        }
    }

    @Override
    public void load() {
        super.load();
        instance = this;

        Context context = getContext();
        loadPendingAction(context);
        // With no activity, a null intent is passed; handleShortcutIntent then falls through to
        // control handling, which returns false without storing anything.
        handleShortcutIntent(context, getActivity() == null ? null : getActivity().getIntent());
    }

    @PluginMethod
    public void startBackgroundUI(PluginCall call) {
        // On Android 13+ without notification permission, the call is parked and resumed in the
        // named permission callback; true means this method must not resolve the call itself.
        if (requestNotificationPermissionIfNeeded(call, "startBackgroundUIPermissionCallback")) {
            return;
        }
        startBackgroundUI(call, "started");
    }

    @PermissionCallback
    private void startBackgroundUIPermissionCallback(PluginCall call) {
        // Starts the service whether or not permission was granted; only the reported message
        // differs.
        startBackgroundUI(call, hasNotificationPermission() ? "started" : "started_without_notification_permission");
    }

    // Shared body for the direct and callback paths. The message is used only when the service
    // actually started.
    private void startBackgroundUI(PluginCall call, String message) {
        try {
            ContinuousAsrForegroundService.Options options = readBackgroundOptions(call);
            // A false return from start is reported as the skipped message, and in that case the
            // overlay settings screen is not opened.
            boolean started = ContinuousAsrForegroundService.start(getContext(), options);
            if (started) {
                maybeOpenOverlayPermissionSettings(call);
            }
            call.resolve(success(
                started ? message : "skipped_without_microphone_permission",
                options
            ));
        } catch (Exception error) {
            Log.e(TAG, "startBackgroundUI failed", error);
            call.reject("START_BACKGROUND_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void updateBackgroundUI(PluginCall call) {
        if (requestNotificationPermissionIfNeeded(call, "updateBackgroundUIPermissionCallback")) {
            return;
        }
        doUpdateBackgroundUI(call);
    }

    @PermissionCallback
    private void updateBackgroundUIPermissionCallback(PluginCall call) {
        doUpdateBackgroundUI(call);
    }

    private void doUpdateBackgroundUI(PluginCall call) {
        try {
            ContinuousAsrForegroundService.Options options = readBackgroundOptions(call);
            boolean started = ContinuousAsrForegroundService.start(getContext(), options);
            if (started) {
                maybeOpenOverlayPermissionSettings(call);
            }
            call.resolve(success(started ? "updated" : "skipped_without_microphone_permission", options));
        } catch (Exception error) {
            Log.e(TAG, "updateBackgroundUI failed", error);
            call.reject("UPDATE_BACKGROUND_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void stopBackgroundUI(PluginCall call) {
        try {
            // Any exception from stopping is turned into a rejection rather than escaping to the
            // bridge.
            ContinuousAsrForegroundService.stop(getContext());
            call.resolve(success("stopped"));
        } catch (Exception error) {
            Log.e(TAG, "stopBackgroundUI failed", error);
            call.reject("STOP_BACKGROUND_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void startPlaybackUI(PluginCall call) {
        if (requestNotificationPermissionIfNeeded(call, "startPlaybackUIPermissionCallback")) {
            return;
        }
        startPlaybackUI(call, "playback_started");
    }

    @PermissionCallback
    private void startPlaybackUIPermissionCallback(PluginCall call) {
        startPlaybackUI(call, hasNotificationPermission() ? "playback_started" : "playback_started_without_notification_permission");
    }

    private void startPlaybackUI(PluginCall call, String message) {
        try {
            ContinuousAsrPlaybackService.Options options = readPlaybackOptions(call);
            ContinuousAsrPlaybackService.start(getContext(), options);
            call.resolve(success(message));
        } catch (Exception error) {
            Log.e(TAG, "startPlaybackUI failed", error);
            call.reject("START_PLAYBACK_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void updatePlaybackUI(PluginCall call) {
        if (requestNotificationPermissionIfNeeded(call, "updatePlaybackUIPermissionCallback")) {
            return;
        }
        doUpdatePlaybackUI(call);
    }

    @PermissionCallback
    private void updatePlaybackUIPermissionCallback(PluginCall call) {
        doUpdatePlaybackUI(call);
    }

    private void doUpdatePlaybackUI(PluginCall call) {
        try {
            ContinuousAsrPlaybackService.Options options = readPlaybackOptions(call);
            ContinuousAsrPlaybackService.start(getContext(), options);
            call.resolve(success("playback_updated"));
        } catch (Exception error) {
            Log.e(TAG, "updatePlaybackUI failed", error);
            call.reject("UPDATE_PLAYBACK_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void stopPlaybackUI(PluginCall call) {
        try {
            ContinuousAsrPlaybackService.stop(getContext());
            call.resolve(success("playback_stopped"));
        } catch (Exception error) {
            Log.e(TAG, "stopPlaybackUI failed", error);
            call.reject("STOP_PLAYBACK_UI_FAILED", error);
        }
    }

    @PluginMethod
    public void getPendingShortcutAction(PluginCall call) {
        Context context = getContext();
        loadPendingAction(context);
        JSObject result = new JSObject();
        synchronized (ContinuousAsrPlugin.class) {
            if (pendingAction != null) {
                result.put("action", pendingAction);
                result.put("actionToken", pendingActionToken);
                if (pendingRecordingId != null) {
                    result.put("recordingId", pendingRecordingId);
                }
                if (pendingElapsedMs != null) {
                    result.put("elapsedMs", pendingElapsedMs);
                }
                if (pendingOccurredAtMs != null) {
                    result.put("occurredAtMs", pendingOccurredAtMs);
                }
                result.put("source", pendingSource == null ? SOURCE_UNKNOWN : pendingSource);
            }
        }
        call.resolve(result);
    }

    @PluginMethod
    public void clearPendingShortcutAction(PluginCall call) {
        Context context = getContext();
        loadPendingAction(context);
        boolean cleared = clearPendingAction(context, call.getString("actionToken"));
        JSObject result = success(cleared ? "cleared" : "action_token_mismatch");
        result.put("cleared", cleared);
        call.resolve(result);
    }

    @PluginMethod
    public void checkOverlayPermission(PluginCall call) {
        JSObject result = new JSObject();
        result.put("granted", hasOverlayPermission());
        call.resolve(result);
    }

    @PluginMethod
    public void requestOverlayPermission(PluginCall call) {
        boolean granted = hasOverlayPermission();
        boolean openedSettings = !granted && openOverlayPermissionSettings();
        JSObject result = new JSObject();
        result.put("granted", granted);
        result.put("openedSettings", openedSettings);
        call.resolve(result);
    }

    // Entry point without a Context: any action is kept only in memory and is not written to
    // preferences.
    public static boolean handleShortcutIntent(Intent intent) {
        return handleShortcutIntent(null, intent);
    }

    // Returns true when the intent held a start shortcut or a recognizable control action, and
    // false otherwise, so the caller can handle it normally. Start intents are checked first;
    // everything else falls through to control parsing.
    public static boolean handleShortcutIntent(Context context, Intent intent) {
        if (!isStartContinuousAsrIntent(intent)) {
            return handleControlIntent(context, intent);
        }
        // The policy receives the already-dispatched flag. When it declines, the existing pending
        // action is re-emitted instead of being stored again, so listeners still get it.
        if (!ContinuousAsrPendingActionPolicy.shouldHandleIncomingIntent(
            intent.getBooleanExtra(EXTRA_CONTROL_ALREADY_DISPATCHED, false)
        )) {
            Log.i(TAG, ACTION_DEBUG_TAG + " start shortcut intent already dispatched");
            notifyPendingAction();
            return true;
        }

        Log.i(TAG, ACTION_DEBUG_TAG + " receive start shortcut intent action=" + intent.getAction() + ", data=" + intent.getData());
        // Always stores the canonical startRecording action with source appShortcut, whatever
        // spelling the intent or link used.
        storePendingAction(context, SHORTCUT_ACTION_START_RECORDING, SOURCE_APP_SHORTCUT);
        // Marked only after storing, so a repeat delivery of this same Intent object takes the
        // branch above.
        intent.putExtra(EXTRA_CONTROL_ALREADY_DISPATCHED, true);
        notifyPendingAction();
        return true;
    }

    // Convenience overloads pass null for each value not supplied; the six-argument version does
    // the work.
    public static void dispatchControlAction(Context context, String action, String source) {
        dispatchControlAction(context, action, source, null);
    }

    public static void dispatchControlAction(Context context, String action, String source, Long elapsedMs) {
        dispatchControlAction(context, action, source, elapsedMs, null);
    }

    public static void dispatchControlAction(Context context, String action, String source, Long elapsedMs, Long occurredAtMs) {
        dispatchControlAction(context, action, source, elapsedMs, occurredAtMs, null);
    }

    // Entry for native callers. Unlike the intent paths, it has no dispatched flag, so each call
    // replaces the pending action unless the policy keeps the current owner.
    public static void dispatchControlAction(Context context, String action, String source, Long elapsedMs, Long occurredAtMs, String recordingId) {
        String normalizedAction = normalizeControlAction(action);
        String normalizedSource = normalizeActionSource(source);
        // Unknown actions are logged and dropped, leaving the pending state untouched, e.g. skip
        // has alias key skip, which is in no table.
        if (normalizedAction == null) {
            Log.i(TAG, ACTION_DEBUG_TAG + " ignore invalid control action=" + action + ", source=" + source);
            return;
        }
        Log.i(
            TAG,
            ACTION_DEBUG_TAG
                + " dispatch control action="
                + normalizedAction
                + ", source="
                + normalizedSource
                + ", recordingId="
                + recordingId
                + ", elapsedMs="
                + elapsedMs
                + ", occurredAtMs="
                + occurredAtMs
                + ", rawAction="
                + action
                + ", rawSource="
                + source
        );
        // Stores the canonical action, not the raw one, so later loads and event payloads only
        // ever see stop, pause, resume, mark or open.
        storePendingAction(
            context,
            normalizedAction,
            normalizedSource,
            elapsedMs,
            occurredAtMs,
            recordingId
        );
        // Emits even if the store step kept an earlier owner, in which case the earlier action is
        // what listeners receive.
        notifyPendingAction();
    }

    // Only pause, resume and stop pass; mark and open are rejected here. Playback actions are
    // never stored, so with no plugin instance loaded they are lost. A blank source falls back to
    // mediaNotification.
    public static void dispatchPlaybackAction(String action, String source) {
        String normalizedAction = normalizePlaybackAction(action);
        String normalizedSource = normalizeActionSource(source, SOURCE_MEDIA_NOTIFICATION);
        if (normalizedAction == null) {
            Log.i(TAG, ACTION_DEBUG_TAG + " ignore invalid playback action=" + action + ", source=" + source);
            return;
        }
        if (instance == null) {
            Log.i(TAG, ACTION_DEBUG_TAG + " playback notify skipped instance=null action=" + normalizedAction);
            return;
        }
        JSObject payload = new JSObject();
        payload.put("action", normalizedAction);
        payload.put("source", normalizedSource);
        Log.i(
            TAG,
            ACTION_DEBUG_TAG
                + " notify JS event=playbackAction, action="
                + normalizedAction
                + ", source="
                + normalizedSource
                + ", rawAction="
                + action
                + ", rawSource="
                + source
        );
        // Passing true asks Capacitor to retain the event until a listener for it is registered.
        instance.notifyListeners("playbackAction", payload, true);
    }

    // Public wrappers that let other classes reuse the private alias tables.
    public static String normalizeContinuousAsrControlAction(String action) {
        return normalizeControlAction(action);
    }

    public static String normalizeContinuousAsrPlaybackAction(String action) {
        return normalizePlaybackAction(action);
    }

    // Matches either the explicit start intent action or a deep link whose data names the start
    // action.
    private static boolean isStartContinuousAsrIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (ACTION_START_CONTINUOUS_ASR.equals(intent.getAction())) {
            return true;
        }

        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // Both the action query parameter and the last path segment are tried, so query-style and
        // path-style forms of the link are both accepted.
        return isStartContinuousAsrDeepLink(
            data.getScheme(),
            data.getHost(),
            data.getQueryParameter("action"),
            data.getLastPathSegment()
        );
    }

    // Scheme and host must match exactly (case-sensitive); then either candidate must map to
    // startRecording, e.g. action=start_recording gives the key startrecording and so true.
    public static boolean isStartContinuousAsrDeepLink(
        String scheme,
        String host,
        String action,
        String lastPathSegment
    ) {
        return "coze-space".equals(scheme)
            && "continuous-asr".equals(host)
            && (isStartAction(action) || isStartAction(lastPathSegment));
    }

    private static boolean isStartAction(String action) {
        return SHORTCUT_ACTION_START_RECORDING.equals(normalizeShortcutAction(action));
    }

    // Parses, validates and stores a control action. A null or unrecognized action returns false
    // before anything is read or stored.
    private static boolean handleControlIntent(Context context, Intent intent) {
        String rawAction = readControlAction(intent);
        String action = normalizeControlAction(rawAction);
        if (action == null) {
            return false;
        }
        // Source and recording id are read only after the action is known to be valid.
        String source = normalizeActionSource(readControlSource(intent));
        String recordingId = readControlRecordingId(intent);
        if (!ContinuousAsrPendingActionPolicy.shouldHandleIncomingIntent(
            intent.getBooleanExtra(EXTRA_CONTROL_ALREADY_DISPATCHED, false)
        )) {
            Log.i(TAG, ACTION_DEBUG_TAG + " control intent already dispatched action=" + action + ", source=" + source);
            notifyPendingAction();
            return true;
        }

        Log.i(TAG, ACTION_DEBUG_TAG + " receive control intent action=" + action + ", source=" + source + ", recordingId=" + recordingId + ", rawAction=" + rawAction);
        // Control intents carry no elapsed time, and occurredAtMs is stamped with the time of
        // receipt.
        storePendingAction(context, action, source, null, System.currentTimeMillis(), recordingId);
        intent.putExtra(EXTRA_CONTROL_ALREADY_DISPATCHED, true);
        notifyPendingAction();
        return true;
    }

    // An explicit control intent reads only its extra and ignores its data. A deep link must match
    // scheme and host. A present action query parameter is returned even if unrecognized; the
    // caller then rejects it, and the path segment is not tried.
    private static String readControlAction(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (ACTION_CONTINUOUS_ASR_CONTROL.equals(intent.getAction())) {
            return intent.getStringExtra(EXTRA_CONTROL_ACTION);
        }

        Uri data = intent.getData();
        if (data == null || !"coze-space".equals(data.getScheme()) || !"continuous-asr".equals(data.getHost())) {
            return null;
        }

        String action = data.getQueryParameter("action");
        if (action != null) {
            return action;
        }
        // A link with no path yields null rather than calling getLastPathSegment.
        if (data.getPath() == null) {
            return null;
        }
        return readControlPathAction(data.getLastPathSegment());
    }

    // Returns the segment unchanged when it names a control action and null otherwise, e.g.
    // pause-recording is returned as written while settings gives null.
    public static String readControlPathAction(String lastPathSegment) {
        return normalizeControlAction(lastPathSegment) == null ? null : lastPathSegment;
    }

    // Lookup order is extra, then the source query parameter, then unknown. A blank value counts
    // as absent at each step.
    private static String readControlSource(Intent intent) {
        if (intent == null) {
            return SOURCE_UNKNOWN;
        }
        String source = intent.getStringExtra(EXTRA_CONTROL_SOURCE);
        if (source != null && !source.trim().isEmpty()) {
            return source;
        }
        Uri data = intent.getData();
        if (data != null) {
            String queryParam = data.getQueryParameter("source");
            if (queryParam != null && !queryParam.trim().isEmpty()) {
                return queryParam;
            }
        }
        return SOURCE_UNKNOWN;
    }

    // Lookup order is extra, then the recordingId query parameter, then recording_id. Trimming
    // turns a blank value into null, which moves the lookup to the next place.
    private static String readControlRecordingId(Intent intent) {
        if (intent == null) {
            return null;
        }
        String source = normalizeRecordingId(intent.getStringExtra(EXTRA_CONTROL_RECORDING_ID));
        if (source != null) {
            return source;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        String recordingId = normalizeRecordingId(data.getQueryParameter("recordingId"));
        return recordingId == null ? normalizeRecordingId(data.getQueryParameter("recording_id")) : recordingId;
    }

    private static boolean isValidControlAction(String action) {
        return normalizeControlAction(action) != null;
    }

    private static boolean isValidPlaybackAction(String action) {
        return normalizePlaybackAction(action) != null;
    }

    // Every listed alias means the same thing, so the result is either startRecording or null.
    private static String normalizeShortcutAction(String action) {
        String key = getActionAliasKey(action);
        if (key == null) {
            return null;
        }
        return switch (key) {
            case "startasr", "startcontinuousasr", "startrecording", "beginasr", "begincontinuousasr", "beginrecording", "start", "startlistening", "beginlistening", "record", "recordingstart", "startactivity" ->
                SHORTCUT_ACTION_START_RECORDING;
            default -> null;
        };
    }

    // Maps many spellings onto five canonical actions. Lookup uses the alias key, so case, spaces,
    // underscores and hyphens are ignored, e.g. Finish Recording becomes finishrecording and then
    // stop. Unknown or blank input gives null, which every caller treats as invalid.
    private static String normalizeControlAction(String action) {
        String key = getActionAliasKey(action);
        if (key == null) {
            return null;
        }
        return switch (key) {
            case "stopasr", "stopcontinuousasr", "stoplistening", "stoprecording", "stop", "endlistening", "endrecording", "end", "finishrecording", "finish", "stopactivity" ->
                "stop";
            case "pauseasr", "pausecontinuousasr", "pauselistening", "pauserecording", "pause", "pauseactivity" ->
                "pause";
            case "resumeasr", "resumecontinuousasr", "resumelistening", "resumerecording", "resume", "continue", "continuerecording", "resumeactivity" ->
                "resume";
            case "mark", "marker", "flag", "highlight", "addbookmark", "bookmark", "addmark", "addmarker", "addhighlight" ->
                "mark";
            case "open", "openasr", "opencontinuousasr", "openlistening", "openrecording", "show", "showasr", "showcontinuousasr", "showlistening", "showrecording", "expand" ->
                "open";
            default -> null;
        };
    }

    // Narrows the control vocabulary to the three actions a media notification can send.
    private static String normalizePlaybackAction(String action) {
        String normalizedAction = normalizeControlAction(action);
        return "pause".equals(normalizedAction)
            || "resume".equals(normalizedAction)
            || "stop".equals(normalizedAction)
                ? normalizedAction
                : null;
    }

    private static String normalizeActionSource(String source) {
        return normalizeActionSource(source, SOURCE_UNKNOWN);
    }

    // Known aliases map to a canonical camel-case source. An unrecognized non-blank source is kept
    // as trimmed text rather than replaced, e.g. ' widget ' becomes widget while lock_screen
    // becomes lockScreen. Null or blank input yields the fallback.
    private static String normalizeActionSource(String source, String fallback) {
        String normalized = source == null ? null : source.trim();
        String key = getActionAliasKey(source);
        if (key == null) {
            return fallback;
        }
        return switch (key) {
            case "lockscreenactivity", "lockscreen", "aodui", "aod", "ambientdisplay", "lockscreenui", "fullscreenintent", "alwaysondisplay" ->
                "lockScreen";
            case "dynamicisland", "liveactivity", "liveactivitywidget", "liveactivitydynamicisland", "dynamicislandwidget", "activitykit" ->
                "liveActivity";
            case "appshortcut", "shortcut", "shortcutitem", "homescreenshortcut", "homescreenquickaction", "uiapplicationshortcutitem", "iosshortcut", "appiconshortcut", "quickactionitem", "quickaction", "androidshortcut" ->
                SOURCE_APP_SHORTCUT;
            case "floating", "floatingoverlay", "osfloating", "systemalertwindow", "floatingwindowoverlay", "floatingwindow" ->
                "floatingWindow";
            case "notification", "fgservicenotification", "servicenotification", "foregroundservicenotification", "fgservice", "notificationbar", "foregroundnotification", "foregroundservice" ->
                "notification";
            case "playbackservice", "playbacknotification", "medianotification", "mediasession", "mediaplayback" ->
                SOURCE_MEDIA_NOTIFICATION;
            case "unknown" ->
                SOURCE_UNKNOWN;
            default ->
                normalized;
        };
    }

    // Builds the comparison key by trimming, deleting every run of whitespace, underscores and
    // hyphens, and lowercasing with a fixed locale, e.g. ' Pause-ASR ' becomes pauseasr. Null or
    // blank input gives null.
    private static String getActionAliasKey(String action) {
        if (action == null) {
            return null;
        }
        String normalizedAction = action.trim();
        if (normalizedAction.isEmpty()) {
            return null;
        }
        return normalizedAction.replaceAll("[\\s_-]+", "").toLowerCase(Locale.US);
    }

    // Trims and turns a blank id into null, so an empty id never counts as a real recording.
    private static String normalizeRecordingId(String recordingId) {
        if (recordingId == null) {
            return null;
        }
        String normalized = recordingId.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    private static String normalizeActionToken(String actionToken) {
        if (actionToken == null) {
            return null;
        }
        String normalized = actionToken.trim();
        return normalized.isEmpty() ? null : normalized;
    }

    // Gives an already-pending action a token when it has none, e.g. one loaded with no stored
    // token, and persists that token when a context is available. It does nothing when nothing is
    // pending or a non-blank token already exists.
    private static void ensurePendingActionToken(Context context) {
        if (pendingAction == null || normalizeActionToken(pendingActionToken) != null) {
            return;
        }

        pendingActionToken = UUID.randomUUID().toString();
        if (context != null) {
            context
                .getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PENDING_ACTION_TOKEN_KEY, pendingActionToken)
                .apply();
        }
    }


    // Holds the class lock while reading the record, so the payload is never a mix of two stored
    // actions. It skips when no plugin is loaded or nothing is pending; the action stays stored
    // and can be read later through getPendingShortcutAction.
    private static synchronized void notifyPendingAction() {
        if (instance == null || pendingAction == null) {
            Log.i(TAG, ACTION_DEBUG_TAG + " notify skipped instance=" + (instance == null ? "null" : "ready") + ", pendingAction=" + pendingAction);
            return;
        }

        JSObject payload = new JSObject();
        payload.put("action", pendingAction);
        payload.put("actionToken", pendingActionToken);
        if (pendingRecordingId != null) {
            payload.put("recordingId", pendingRecordingId);
        }
        if (pendingElapsedMs != null) {
            payload.put("elapsedMs", pendingElapsedMs);
        }
        if (pendingOccurredAtMs != null) {
            payload.put("occurredAtMs", pendingOccurredAtMs);
        }
        payload.put("source", pendingSource == null ? SOURCE_UNKNOWN : pendingSource);
        // Start-recording actions go to shortcutAction listeners; every control action goes to
        // backgroundAction.
        String eventName = SHORTCUT_ACTION_START_RECORDING.equals(pendingAction)
            ? "shortcutAction"
            : "backgroundAction";
        Log.i(TAG, ACTION_DEBUG_TAG + " notify JS event=" + eventName + ", action=" + pendingAction + ", actionToken=" + pendingActionToken + ", source=" + (pendingSource == null ? SOURCE_UNKNOWN : pendingSource) + ", recordingId=" + pendingRecordingId + ", elapsedMs=" + pendingElapsedMs + ", occurredAtMs=" + pendingOccurredAtMs);
        // Retained delivery keeps the event for a web layer that registers its listener after the
        // native side has fired.
        instance.notifyListeners(eventName, payload, true);
    }

    // Overloads pass null for elapsed time, occurrence time and recording id in turn.
    private static void storePendingAction(Context context, String action, String source) {
        storePendingAction(context, action, source, null);
    }

    private static void storePendingAction(Context context, String action, String source, Long elapsedMs) {
        storePendingAction(context, action, source, elapsedMs, null);
    }

    private static void storePendingAction(Context context, String action, String source, Long elapsedMs, Long occurredAtMs) {
        storePendingAction(context, action, source, elapsedMs, occurredAtMs, null);
    }

    // Replaces the single pending action, unless the policy keeps the current owner, and mirrors
    // the result to preferences when a context is given.
    private static synchronized void storePendingAction(
        Context context,
        String action,
        String source,
        Long elapsedMs,
        Long occurredAtMs,
        String recordingId
    ) {
        // Loads persisted state only when memory is empty, so the owner check below also sees an
        // action saved by an earlier process.
        if (pendingAction == null && context != null) {
            loadPendingAction(context);
        }
        // Makes sure even a kept owner has a token, so it can still be cleared by token.
        ensurePendingActionToken(context);
        String normalizedIncomingRecordingId = normalizeRecordingId(recordingId);
        String normalizedIncomingControlAction = normalizeControlAction(action);
        String normalizedIncomingAction = normalizedIncomingControlAction == null
            ? normalizeShortcutAction(action)
            : normalizedIncomingControlAction;
        // When the policy says the current pending owner must be kept, the incoming action is
        // discarded and nothing is written. The policy receives canonical incoming values, so raw
        // aliases compare equal.
        if (ContinuousAsrPendingActionPolicy.shouldPreserveOwner(
            pendingAction,
            pendingSource,
            pendingRecordingId,
            normalizedIncomingAction,
            normalizedIncomingRecordingId
        )) {
            Log.i(
                TAG,
                ACTION_DEBUG_TAG
                    + " preserve pending pause owner, actionToken="
                    + pendingActionToken
                    + ", source="
                    + pendingSource
                    + ", recordingId="
                    + pendingRecordingId
                    + ", occurredAtMs="
                    + pendingOccurredAtMs
                    + ", ignoredAction="
                    + action
                    + ", ignoredSource="
                    + source
                    + ", ignoredRecordingId="
                    + normalizedIncomingRecordingId
            );
            return;
        }

        // The action string is stored as passed; every caller in this class passes an already
        // canonical value.
        pendingAction = action;
        // Issues a fresh token every time, so a clear request carrying the previous token no
        // longer matches and cannot remove this newer action.
        pendingActionToken = UUID.randomUUID().toString();
        pendingRecordingId = normalizedIncomingRecordingId;
        // Negative elapsed time is clamped, e.g. -40 becomes 0; null stays null and is later left
        // out of payloads.
        pendingElapsedMs = elapsedMs == null ? null : Math.max(0L, elapsedMs);
        // A missing occurrence time is stamped as now, so a stored action always has one.
        pendingOccurredAtMs = occurredAtMs == null
            ? System.currentTimeMillis()
            : Math.max(0L, occurredAtMs);
        // The source is normalized again here, so stored sources are always canonical or trimmed
        // text, never blank.
        pendingSource = normalizeActionSource(source);
        Log.i(TAG, ACTION_DEBUG_TAG + " store pending action=" + pendingAction + ", actionToken=" + pendingActionToken + ", source=" + pendingSource + ", recordingId=" + pendingRecordingId + ", elapsedMs=" + pendingElapsedMs + ", occurredAtMs=" + pendingOccurredAtMs + ", hasContext=" + (context != null));
        // Without a context the new record lives only in memory and is lost when the process dies.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(PENDING_ACTION_KEY, pendingAction)
            .putString(PENDING_ACTION_TOKEN_KEY, pendingActionToken)
            .putLong(PENDING_OCCURRED_AT_MS_KEY, pendingOccurredAtMs)
            .putString(PENDING_SOURCE_KEY, pendingSource);
        // Absent values are removed rather than left in place, so a later load cannot revive the
        // recording id or elapsed time of an earlier action.
        if (pendingRecordingId == null) {
            editor.remove(PENDING_RECORDING_ID_KEY);
        } else {
            editor.putString(PENDING_RECORDING_ID_KEY, pendingRecordingId);
        }
        if (pendingElapsedMs == null) {
            editor.remove(PENDING_ELAPSED_MS_KEY);
        } else {
            editor.putLong(PENDING_ELAPSED_MS_KEY, pendingElapsedMs);
        }
        // apply writes to disk asynchronously, but SharedPreferences updates its in-memory view at
        // once, so a following load in the same process sees the new values.
        editor.apply();
    }

    // When an action is stored, every in-memory field is overwritten from preferences; when none
    // is stored, memory is left as it is.
    private static synchronized void loadPendingAction(Context context) {
        if (context == null) {
            return;
        }
        String storedAction = context
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(PENDING_ACTION_KEY, null);
        if (storedAction == null) {
            return;
        }

        // A stored value is accepted when it normalizes either as a shortcut action or as a
        // control action.
        String action = normalizeShortcutAction(storedAction);
        if (action == null) {
            action = normalizeControlAction(storedAction);
        }
        if (action == null) {
            Log.i(TAG, ACTION_DEBUG_TAG + " ignore invalid stored action=" + storedAction);
            // A stored value that matches neither table is wiped from both memory and preferences,
            // so it cannot be reported again.
            forceClearPendingAction(context);
            return;
        }
        pendingAction = action;
        SharedPreferences preferences = context
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The token is read raw and trimmed; a missing or blank token becomes null and can then be
        // filled in by ensurePendingActionToken.
        pendingActionToken = normalizeActionToken(preferences.getString(PENDING_ACTION_TOKEN_KEY, null));
        // The contains check tells an absent value (null) apart from a stored 0. Both long values
        // are clamped to at least 0.
        pendingElapsedMs = preferences.contains(PENDING_ELAPSED_MS_KEY)
            ? Math.max(0L, preferences.getLong(PENDING_ELAPSED_MS_KEY, 0L))
            : null;
        pendingOccurredAtMs = preferences.contains(PENDING_OCCURRED_AT_MS_KEY)
            ? Math.max(0L, preferences.getLong(PENDING_OCCURRED_AT_MS_KEY, 0L))
            : null;
        pendingRecordingId = normalizeRecordingId(preferences.getString(PENDING_RECORDING_ID_KEY, null));
        // A missing source reads as unknown, which normalizes to the unknown source constant.
        pendingSource = normalizeActionSource(context
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(PENDING_SOURCE_KEY, SOURCE_UNKNOWN));
        Log.i(TAG, ACTION_DEBUG_TAG + " load pending action=" + pendingAction + ", actionToken=" + pendingActionToken + ", source=" + pendingSource + ", recordingId=" + pendingRecordingId + ", elapsedMs=" + pendingElapsedMs + ", occurredAtMs=" + pendingOccurredAtMs);
    }

    // Returns null unless the policy check on the pending action, source and recording id against
    // expectedRecordingId passes; otherwise it returns a copy with elapsed time defaulting to 0.
    // Memory is loaded from preferences first when empty.
    public static synchronized PendingCommercePauseSnapshot getPendingCommercePauseSnapshot(
        Context context,
        String expectedRecordingId
    ) {
        if (pendingAction == null && context != null) {
            loadPendingAction(context);
        }
        if (!ContinuousAsrPendingActionPolicy.hasDurableCommercePauseOwner(
            pendingAction,
            pendingSource,
            pendingRecordingId,
            expectedRecordingId
        )) {
            return null;
        }
        return new PendingCommercePauseSnapshot(pendingSource, pendingRecordingId, pendingElapsedMs);
    }

    // Clears without a token check; used only for stored values that failed validation.
    private static synchronized void forceClearPendingAction(Context context) {
        clearPendingActionState(context);
    }

    // Clears only when the policy accepts the presented token against the pending one; otherwise
    // it logs both tokens and returns false, leaving the state intact.
    private static synchronized boolean clearPendingAction(Context context, String actionToken) {
        if (!ContinuousAsrPendingActionPolicy.canClearPendingOwner(pendingActionToken, actionToken)) {
            Log.i(
                TAG,
                ACTION_DEBUG_TAG
                    + " skip clear pending action token mismatch, expectedActionToken="
                    + actionToken
                    + ", pendingActionToken="
                    + pendingActionToken
            );
            return false;
        }
        clearPendingActionState(context);
        return true;
    }

    // Runs under the class lock taken by its synchronized callers. It clears memory first and
    // then, when given a context, removes all six keys in one edit.
    private static void clearPendingActionState(Context context) {
        Log.i(TAG, ACTION_DEBUG_TAG + " clear pending action=" + pendingAction + ", actionToken=" + pendingActionToken + ", source=" + pendingSource + ", recordingId=" + pendingRecordingId + ", elapsedMs=" + pendingElapsedMs + ", occurredAtMs=" + pendingOccurredAtMs + ", hasContext=" + (context != null));
        pendingAction = null;
        pendingActionToken = null;
        pendingElapsedMs = null;
        pendingOccurredAtMs = null;
        pendingRecordingId = null;
        pendingSource = null;
        if (context == null) {
            return;
        }
        context
            .getApplicationContext()
            .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(PENDING_ACTION_KEY)
            .remove(PENDING_ACTION_TOKEN_KEY)
            .remove(PENDING_ELAPSED_MS_KEY)
            .remove(PENDING_OCCURRED_AT_MS_KEY)
            .remove(PENDING_RECORDING_ID_KEY)
            .remove(PENDING_SOURCE_KEY)
            .apply();
    }

    // Base result for plugin calls. Both permission flags default to true when no plugin instance
    // is loaded, because there is then no context to check.
    private static JSObject success(String message) {
        JSObject result = new JSObject();
        result.put("success", true);
        result.put("message", message);
        ContinuousAsrPlugin currentInstance = instance;
        result.put(
            "notificationPermissionGranted",
            currentInstance == null || currentInstance.hasNotificationPermission()
        );
        result.put(
            "overlayPermissionGranted",
            currentInstance == null || currentInstance.hasOverlayPermission()
        );
        return result;
    }

    // Adds the effective UI flags. The lock-screen flag is true only when it was requested, a
    // plugin is loaded, and the service reports that the lock-screen UI is available.
    private static JSObject success(String message, ContinuousAsrForegroundService.Options options) {
        JSObject result = success(message);
        if (options != null) {
            result.put("floatingWindowEnabled", options.enableFloatingWindow);
            result.put(
                "lockScreenUIEnabled",
                options.enableLockScreenUI
                    && instance != null
                    && ContinuousAsrForegroundService.isLockScreenUiAvailable(instance.getContext())
            );
        }
        return result;
    }

    // Returns true only when a permission request was started. Before Android 13 the permission is
    // not needed, so it returns false right away.
    private boolean requestNotificationPermissionIfNeeded(PluginCall call, String callbackName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || hasNotificationPermission()) {
            return false;
        }

        requestPermissionForAlias(NOTIFICATIONS_PERMISSION, call, callbackName);
        return true;
    }

    // Counts as granted on versions before Android 13, where notification posting needs no runtime
    // permission.
    private boolean hasNotificationPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            getPermissionState(NOTIFICATIONS_PERMISSION) == PermissionState.GRANTED;
    }

    // The requestOverlayPermission option defaults to true, so settings open unless the caller
    // turns it off or permission is already held.
    private void maybeOpenOverlayPermissionSettings(PluginCall call) {
        if (!Boolean.TRUE.equals(call.getBoolean(OPTION_REQUEST_OVERLAY_PERMISSION, true)) ||
            hasOverlayPermission()) {
            return;
        }

        openOverlayPermissionSettings();
    }

    private boolean hasOverlayPermission() {
        return Settings.canDrawOverlays(getContext());
    }

    // Opens the system overlay screen for this package and returns whether it was actually
    // launched.
    private boolean openOverlayPermissionSettings() {
        if (hasOverlayPermission()) {
            return false;
        }

        long now = System.currentTimeMillis();
        // Throttle example: last opened at 10000 and now 12000 gives 2000, which is below 3000, so
        // it returns false without launching.
        if (now - lastOverlaySettingsOpenedAt < OVERLAY_SETTINGS_THROTTLE_MS) {
            return false;
        }

        try {
            Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName())
            );
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (getActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                getActivity().startActivity(intent);
            }
            // The timestamp is updated only after a successful launch, so a failed attempt does
            // not block the next one.
            lastOverlaySettingsOpenedAt = now;
            return true;
        } catch (Exception error) {
            Log.w(TAG, "open overlay permission settings failed", error);
            return false;
        }
    }

    // Reads call data into service options, filling in defaults and clamping ranges. Booleans
    // absent from the call default to enabled, except resumeRequiresApp.
    private ContinuousAsrForegroundService.Options readBackgroundOptions(PluginCall call) {
        String title = call.getString("title", "Coze Agent");
        String recordingId = normalizeRecordingId(call.getString("recordingId"));
        String subtitle = call.getString("subtitle", "正在旁听");
        Long startedAt = getLongOption(call, "startedAt");
        Long elapsedMs = getLongOption(call, "elapsedMs");
        String status = call.getString("status", "recording");
        Boolean isRecording = call.getBoolean("isRecording", true);
        Double volumeLevel = call.getDouble("volumeLevel");
        Boolean resumeRequiresApp = call.getBoolean("resumeRequiresApp", false);
        Long pauseDeadlineAt = getLongOption(call, "pauseDeadlineAt");
        String pauseDeadlineSubtitle = call.getString("pauseDeadlineSubtitle", "限时免费额度已达上限");
        Boolean enableFloatingWindow = call.getBoolean("enableFloatingWindow", true);
        Boolean enableLockScreenUI = call.getBoolean("enableLockScreenUI", true);
        // A missing startedAt means the session starts now; a missing elapsed time counts as 0.
        long startedAtMs = startedAt == null ? System.currentTimeMillis() : startedAt;
        long elapsedMsValue = elapsedMs == null ? 0L : elapsedMs;
        boolean isRecordingValue = isRecording == null || isRecording;
        // Volume is clamped to the range 0 to 1, e.g. 1.4 gives 1 and -0.2 gives 0; a missing
        // value is 0.
        double volumeLevelValue = volumeLevel == null ? 0 : Math.max(0, Math.min(1, volumeLevel));
        boolean resumeRequiresAppValue = resumeRequiresApp != null && resumeRequiresApp;
        // A missing deadline is 0, and negative deadlines are clamped to 0.
        long pauseDeadlineAtValue =
            pauseDeadlineAt == null ? 0L : Math.max(0L, pauseDeadlineAt);
        boolean enableFloatingWindowValue = enableFloatingWindow == null || enableFloatingWindow;
        boolean enableLockScreenUIValue = enableLockScreenUI == null || enableLockScreenUI;

        return new ContinuousAsrForegroundService.Options(
            title,
            subtitle,
            startedAtMs,
            elapsedMsValue,
            status,
            isRecordingValue,
            volumeLevelValue,
            resumeRequiresAppValue,
            pauseDeadlineAtValue,
            0L,
            pauseDeadlineSubtitle,
            enableFloatingWindowValue,
            enableLockScreenUIValue,
            recordingId
        );
    }

    // Playback positions are clamped to at least 0 and default to 0; playback counts as paused
    // unless isPlaying is true.
    private ContinuousAsrPlaybackService.Options readPlaybackOptions(PluginCall call) {
        String title = call.getString("title", "旁听录音");
        String subtitle = call.getString("subtitle", "录音回放");
        Long currentTimeMs = getLongOption(call, "currentTimeMs");
        Long durationMs = getLongOption(call, "durationMs");
        Boolean isPlaying = call.getBoolean("isPlaying", false);

        return new ContinuousAsrPlaybackService.Options(
            title,
            subtitle,
            currentTimeMs == null ? 0L : Math.max(0L, currentTimeMs),
            durationMs == null ? 0L : Math.max(0L, durationMs),
            isPlaying != null && isPlaying
        );
    }

    // Reads the raw JSON value, so any numeric type is accepted and fractions are truncated, e.g.
    // 1500.9 gives 1500. A numeric string such as "1500" is not a Number and gives null.
    private static Long getLongOption(PluginCall call, String name) {
        Object value = call.getData().opt(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return null;
    }
}
