/*
 * Watches a Capacitor WebView for a lost renderer, or for frames that stop drawing after the app
 * returns, and recovers by disposing the WebView and recreating the activity. The reason and start
 * time are stored in the intent extras, and the recreated activity's constructor reads them back.
 * That activity counts recovery as done on a verified drawn frame or on other success signals.
 * Timeouts and failures go through onRecoveryFailure, which either retries or shows a native
 * fallback. A process-wide guard keyed by task and activity identity limits attempts, and handler
 * tasks run on the main thread.
 */
package com.elroren.space;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.launch.AppStateResetManager;
import app.launch.ConditionUtils;

import com.elroren.applog.AppLogHelper;
import com.elroren.plugin.Common;
import com.elroren.plugin.ListeningAsrPlugin;
import com.elroren.plugin.continuousasr.ContinuousAsrForegroundService;
import com.elroren.privacy.PrivacyManager;
import com.getcapacitor.Bridge;
import com.getcapacitor.WebViewListener;

import org.json.JSONObject;

public final class WebViewRecoveryManager {

    private static final String TAG = "WebViewRecovery";
    static final String EXTRA_REASON = "webview_recovery_reason";
    static final String EXTRA_STARTED_AT = "webview_recovery_started_at";
    /**
     * Time the first-frame probe waits after startFirstFrameProbe before scheduleVisualTimeout
     * reports the recovery attempt as failed.
     */
    private static final long VISUAL_TIMEOUT_MS = 5_000L;
    /**
     * Time allowed between frontend-ready and a verified frame; when it expires, only a log entry
     * and a flag are written, and failure is left to the 5-second visual timeout.
     */
    private static final long FRONTEND_READY_VISUAL_TIMEOUT_MS = 2_000L;
    /**
     * Longest wait on a recovery launch for page load or frontend-ready while in the foreground
     * with focus, before the launch counts as a failed attempt.
     */
    private static final long LAUNCH_TIMEOUT_MS = 15_000L;
    /**
     * Passed with rolloutBucket to ConditionUtils.isMultipleOf in isSampled to decide whether
     * routine probe events are logged, and copied into those events.
     */
    private static final int EVENT_SAMPLE_MODULUS = 10;
    /**
     * Delay before the activity is recreated when onRecoveryFailure starts a retry.
     */
    private static final long RECOVERY_START_DELAY_MS = 500L;
    /**
     * Static, so one guard and its attempt state are shared by every manager in the process,
     * including a recreated activity and the one it replaced; the constructor values are passed
     * through as given.
     */
    public static final WebViewRecoveryGuard guard = new WebViewRecoveryGuard(2000L, 2);

    public final MainActivity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final WebViewListener webViewListener;
    public final long startedAtMs = SystemClock.elapsedRealtime();
    /**
     * A non-empty value marks this activity as created by a recovery; see recoveryLaunch.
     */
    public final String recoveryReason;
    public final boolean recoveryLaunch;
    public final boolean resetLaunch;
    /**
     * When set, page load or frontend-ready alone counts as success, and resume draw probes,
     * first-frame probes and launch timeouts are skipped.
     */
    public final boolean devServerMode;

    public boolean listenerAttached;
    public boolean pageLoadedReported;
    public boolean foreground;
    /**
     * True from creation of a recovery launch until success, failure, fallback or a new recovery
     * start; onFrontendReady ignores the signal once it is false, and the launch timeout needs it
     * set.
     */
    public boolean launchPending;
    public boolean frontendReady;
    public boolean pageLoaded;
    public boolean recoverySucceeded;
    /**
     * Whether resume probes and renderer-loss recovery run here; set by applyRollout and, after
     * success, copied from rolloutEnabled.
     */
    public boolean recoveryEnabled;
    public boolean rolloutEnabled;
    /**
     * Set while a recreate task is queued, so scheduleRecreate queues at most one.
     */
    public boolean recreatePending;

    /**
     * A recovery whose recreate waits for foreground and focus; it is resumed by onResume or
     * onWindowFocusChanged.
     */
    public String deferredRecoveryReason;
    public long deferredRecreateDelayMs;
    /**
     * Reason and delay of the queued recreate, kept so cancelScheduledRecreate can turn it back
     * into a deferred request.
     */
    public String pendingRecoveryReason;
    public long pendingRecreateDelayMs;
    /**
     * A fallback chosen while in background, shown on the next onResume.
     */
    public String nativeFallbackReason;
    public boolean nativeFallbackVisible;
    /**
     * When true, the next focus gain in the foreground schedules one resume probe.
     */
    public boolean resumeRecoveryPending;
    public int rolloutPercent;
    public int rolloutBucket;

    /**
     * Zero until the first onBackground, so elapsedSince reports -1 for the background duration
     * before then.
     */
    public long backgroundedAtMs;
    public long recoveryStartedAtMs;
    public long frontendReadyAtMs;
    /**
     * Separate task handles so each delay can be cancelled on its own; null means none is queued.
     */
    public Runnable resumeRetryTask;
    public Runnable pendingRecreateTask;
    public Runnable frontendVisualTimeoutTask;
    public Runnable launchTimeoutTask;
    public boolean awaitingFrontendReadyVisual;
    public boolean frontendReadyVisualTimedOut;

    /**
     * Counts not-renderable retries of the resume probe; capped at 3.
     */
    public int resumeRetryCount;

    /**
     * State of the resume health probe; probeGeneration is bumped on each start and reset, so
     * callbacks from an older probe compare unequal and do nothing.
     */
    public WebView probeView;
    public long probeStartedAtMs;
    public int probeGeneration;
    public boolean jsHeartbeatReturned;
    public boolean resumeVisualStateReturned;
    public boolean hostDrawObserved;
    public ViewTreeObserver.OnDrawListener resumeDrawListener;
    public Runnable resumeDrawTimeoutTask;

    /**
     * State of the first-frame probe run on a recovery launch, with the same generation scheme
     * through recoveryGeneration.
     */
    public WebView recoveryView;
    public int recoveryGeneration;
    public boolean recoveryVisualStateReturned;
    public boolean recoveryDrawObserved;
    public ViewTreeObserver.OnDrawListener recoveryDrawListener;
    public Runnable visualTimeoutTask;

    public WebViewRecoveryManager(MainActivity activity, boolean resetLaunch, WebViewRecoveryConfig.RolloutState rollout) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        // A missing intent is treated as a normal launch: no reason and a start time of 0, which
        // elapsedSince reports as -1.
        recoveryReason = intent == null ? null : intent.getStringExtra(EXTRA_REASON);
        recoveryStartedAtMs = intent == null ? 0L : intent.getLongExtra(EXTRA_STARTED_AT, 0L);
        // An empty reason counts as no recovery, the same as a missing extra.
        recoveryLaunch = recoveryReason != null && !recoveryReason.isEmpty();
        launchPending = recoveryLaunch;
        this.resetLaunch = resetLaunch;
        Bridge bridge = activity.getBridge();
        String serverUrl = bridge == null ? null : bridge.getServerUrl();
        // devServerMode comes from ConditionUtils.isNonBlank over the bridge's server URL; with no
        // bridge the URL passed is null.
        devServerMode = ConditionUtils.isNonBlank(false, serverUrl);
        // Runs after recoveryLaunch is set, because applyRollout reads it to derive
        // recoveryEnabled, and before the next line, which reads recoveryEnabled.
        applyRollout(rollout);
        // A recovery or reset launch starts with a resume probe pending, so the first focus gain
        // checks the fresh WebView.
        resumeRecoveryPending = recoveryEnabled && (recoveryLaunch || resetLaunch);
        if (intent != null) {
            AppStateResetManager.clearResetFlag(intent);
        }
        // Registered with the bridge by attach; routes page loads to pageLoadedFor and handles
        // renderer loss.
        webViewListener = new WebViewListener() {
            @Override
            public void onPageLoaded(WebView webView) {
                pageLoadedFor(webView);
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
                // The crash flag and renderer priority reported by the system are logged with each
                // loss.
                JSONObject reason = new JSONObject();
                putSafe(reason, "did_crash", detail.didCrash());
                putSafe(reason, "renderer_priority_at_exit", detail.rendererPriorityAtExit());
                logEvent("renderer_gone", "renderer_gone", reason);
                // With recovery off, the shared guard's result still decides: EXHAUSTED shows the
                // native fallback, BLOCKED suppresses and returns false, and any other result
                // disposes the WebView through coalescedRecovery.
                if (!recoveryEnabled) {
                    WebViewRecoveryGuard.StartResult bypass =
                        guard.checkStartAfterFailure(SystemClock.elapsedRealtime(), ownerKey());
                    if (bypass == WebViewRecoveryGuard.StartResult.EXHAUSTED) {
                        fallbackToNative("renderer_gone_shared_terminal", webView);
                        return true;
                    }
                    if (bypass != WebViewRecoveryGuard.StartResult.BLOCKED) {
                        return coalescedRecovery(webView, bypass);
                    }
                    logEvent("recovery_suppressed", "rollout_disabled", reason);
                    // False reports the loss as not handled by this listener.
                    return false;
                }
                // With recovery on, triggerRecovery chooses between recreate, deferral, coalescing
                // and fallback.
                return triggerRecovery("renderer_gone", webView);
            }
        };
    }

    public void attach() {
        // Repeat calls do nothing, and so does a call before the bridge exists; detach clears the
        // flag so attach can run again.
        if (listenerAttached || activity.getBridge() == null) {
            return;
        }
        activity.getBridge().addWebViewListener(webViewListener);
        listenerAttached = true;
        // A recovery launch registers with the shared guard; when the guard reports EXHAUSTED, the
        // native fallback is shown instead of waiting for the page.
        if (recoveryLaunch
            && guard.startOrCoalesce(SystemClock.elapsedRealtime(), ownerKey())
                == WebViewRecoveryGuard.StartResult.EXHAUSTED) {
            fallbackToNative("recovery_launch_exhausted", null);
        }
        logRollout("rollout_evaluated");
        if (recoveryLaunch) {
            logEvent("recovery_activity_created", recoveryReason, null);
        }
        // Reset launches report each milestone to AppStateResetManager with the task id and
        // activity identity; -1 is passed as the elapsed time here, the same marker elapsedSince
        // uses for no start.
        if (resetLaunch) {
            AppStateResetManager.getInstance(activity).reportEvent(
                "activity_created",
                activity.getTaskId(),
                System.identityHashCode(activity),
                -1L
            );
        }
    }

    public void detach() {
        foreground = false;
        // abandonRecovery runs before resetRecoveryState and the other resets because it reads the
        // pending and deferred recreate fields to decide whether to release the guard attempt.
        abandonRecovery();
        resetProbe();
        cancelFrontendVisual("detach");
        cancelLaunchTimeout();
        resetRecoveryState();
        // The listener is removed only if attach added it and the bridge still exists; the flag is
        // cleared either way.
        if (listenerAttached && activity.getBridge() != null) {
            activity.getBridge().removeWebViewListener(webViewListener);
        }
        listenerAttached = false;
    }

    public void onResume() {
        foreground = true;
        // A fallback picked while in background is shown now, and the method returns so no probe
        // or timer starts behind the fallback screen.
        if (nativeFallbackReason != null) {
            String reason = nativeFallbackReason;
            nativeFallbackReason = null;
            showNativeFallback(reason);
            return;
        }
        // A deferred recreate shows the loading view right away but resumes only with window
        // focus; without focus, onWindowFocusChanged resumes it.
        if (deferredRecoveryReason != null) {
            activity.showRecoveryLoading();
            if (activity.hasWindowFocus()) {
                resumeDeferredRecreate("resume");
            }
        }
        // All three of these calls require window focus, so without it they return at once and
        // onWindowFocusChanged starts them later.
        startFirstFrameProbeIfLoaded();
        resumeFrontendVisualCheck("resume");
        scheduleLaunchTimeout();
    }

    public void onPause() {
        foreground = false;
        // A queued recreate is turned into a deferred one rather than dropped, so it resumes when
        // the activity returns.
        cancelScheduledRecreate("pause");
        resetProbe();
        // The frontend visual wait is paused but keeps its awaiting flag, so
        // resumeFrontendVisualCheck can restart the timer.
        deferFrontendVisual("pause");
        cancelLaunchTimeout();
        resetRecoveryState();
    }

    public void onBackground() {
        // Background start time, reported as background_duration_ms in every later event.
        backgroundedAtMs = SystemClock.elapsedRealtime();
        WebViewRecoveryConfig.RolloutState before = currentRollout();
        // Rollout is re-read on each backgrounding; a change is detected by comparing the old and
        // new snapshots field by field.
        applyRollout(WebViewRecoveryConfig.create(activity));
        if (!sameRollout(before, currentRollout())) {
            logRollout("rollout_updated");
        }
        // Arms one resume probe for the next foreground focus gain when recovery is enabled.
        resumeRecoveryPending = recoveryEnabled;
        resetProbe();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus stops the same work as onPause: the queued recreate is deferred, and the
        // probes and timers are cancelled.
        if (!hasFocus) {
            cancelScheduledRecreate("focus_lost");
            resetProbe();
            deferFrontendVisual("focus_lost");
            cancelLaunchTimeout();
            resetRecoveryState();
            return;
        }
        // A deferred recreate resumes here only after onResume has run, since foreground is set
        // there.
        if (foreground && deferredRecoveryReason != null) {
            resumeDeferredRecreate("window_focus");
        }
        startFirstFrameProbeIfLoaded();
        resumeFrontendVisualCheck("window_focus");
        scheduleLaunchTimeout();
        // The resume probe runs once per arming: the flag is cleared and the retry count reset
        // before the probe is scheduled 300 ms out.
        if (!foreground || !resumeRecoveryPending) {
            return;
        }
        resumeRecoveryPending = false;
        resumeRetryCount = 0;
        scheduleResumeProbe(300L);
    }

    public void onFrontendReady() {
        // Once frontendReady is set, later calls return here.
        if (frontendReady) {
            return;
        }
        // On a recovery launch, a signal that arrives after launchPending was cleared by success,
        // failure, fallback or a new recovery is only logged.
        if (recoveryLaunch && !launchPending) {
            logEvent("recovery_frontend_ready_ignored", recoveryReason, null);
            return;
        }
        frontendReady = true;
        if (recoveryLaunch) {
            // The ready time feeds the frontend_ready_to_* durations, and the launch timeout stops
            // because the launch has made progress.
            frontendReadyAtMs = SystemClock.elapsedRealtime();
            cancelLaunchTimeout();
            JSONObject readyEvent = new JSONObject();
            putSafe(readyEvent, "visual_frame_verified", recoveryDrawObserved);
            putSafe(readyEvent, "visual_state_returned", recoveryVisualStateReturned);
            logEvent("recovery_frontend_ready", recoveryReason, readyEvent);
            // Dev server mode counts readiness as success at once; otherwise
            // ConditionUtils.isFirstOnly over recoveryDrawObserved picks between waiting for a
            // verified frame and succeeding on the frame already seen.
            if (devServerMode) {
                markRecoverySucceeded("dev_server_frontend_ready");
            } else if (ConditionUtils.isFirstOnly(true, recoveryDrawObserved)) {
                onFrontendReadyVisualPending();
            } else {
                markRecoverySucceeded("frontend_ready_after_verified_visual_frame");
            }
        }
        if (resetLaunch) {
            AppStateResetManager.getInstance(activity).reportEvent(
                "frontend_ready",
                activity.getTaskId(),
                System.identityHashCode(activity),
                elapsedSince(startedAtMs)
            );
        }
    }

    public final void pageLoadedFor(WebView webView) {
        // The first page load on a recovery launch stops the launch timeout and then either
        // succeeds in dev server mode or starts the first-frame probe; later loads skip this
        // block.
        if (recoveryLaunch && !pageLoaded) {
            pageLoaded = true;
            cancelLaunchTimeout();
            logEvent("recovery_page_loaded", recoveryReason, null);
            // ConditionUtils.isBothEnabled over recoveryLaunch and devServerMode selects the
            // dev-server success path.
            if (ConditionUtils.isBothEnabled(recoveryLaunch, devServerMode)) {
                markRecoverySucceeded("dev_server_page_loaded");
            } else {
                startFirstFrameProbeIfLoaded();
            }
        }
        // pageLoadedReported limits the reset-launch report to one per manager, separately from
        // pageLoaded.
        if (resetLaunch && !pageLoadedReported) {
            pageLoadedReported = true;
            AppStateResetManager.getInstance(activity).reportEvent(
                "page_loaded",
                activity.getTaskId(),
                System.identityHashCode(activity),
                elapsedSince(startedAtMs)
            );
        }
    }

    public final void runResumeProbe() {
        // Cleared first because this is the task that just ran, so a later scheduleResumeProbe has
        // nothing stale to remove.
        resumeRetryTask = null;
        if (!isRecoveryEligible()) {
            return;
        }
        WebView webView = getRecoveryWebView();
        if (webView == null) {
            logEvent("resume_bridge_unavailable", "bridge_unavailable", null);
            return;
        }
        // A WebView that has left its parent or window is recovered at once, with no retry.
        if (webView.getParent() == null || !webView.isAttachedToWindow()) {
            logEvent("resume_webview_detached", "webview_detached", webViewState(webView));
            triggerRecovery("webview_detached", webView);
            return;
        }
        // A WebView that isReadyToDisplay rejects is rechecked 300 ms later up to 3 times, so at
        // most 4 checks run; after the last one the probe stops without starting recovery.
        if (!isWebViewRenderable(webView)) {
            logEvent("resume_webview_not_renderable", "webview_not_renderable", webViewState(webView));
            if (resumeRetryCount < 3) {
                resumeRetryCount += 1;
                scheduleResumeProbe(300L);
            }
            return;
        }
        // Dev server pages skip the draw probe once the WebView is renderable.
        resumeRetryCount = 0;
        if (devServerMode) {
            logEvent("resume_probe_skipped", "dev_server_mode", webViewState(webView));
            return;
        }

        // resetProbe bumps probeGeneration and this increment makes a fresh value; every callback
        // below captures it and ignores itself if a newer probe has started.
        resetProbe();
        final int generation = ++probeGeneration;
        probeView = webView;
        probeStartedAtMs = SystemClock.elapsedRealtime();
        jsHeartbeatReturned = false;
        resumeVisualStateReturned = false;
        if (isSampled()) {
            JSONObject started = webViewState(webView);
            putSafe(started, "probe_generation", generation);
            putSafe(started, "sample_modulus", EVENT_SAMPLE_MODULUS);
            logEvent("resume_probe_started", "foreground_health_probe", started);
        }

        // A draw listener on the live observer sees each frame the host draws; without a live
        // observer no draw is checked, and the timeout path decides.
        ViewTreeObserver observer = webView.getViewTreeObserver();
        if (observer.isAlive()) {
            resumeDrawListener = () -> onResumeDraw(generation);
            observer.addOnDrawListener(resumeDrawListener);
        }

        // The JavaScript heartbeat only records that the renderer answered; its value is ignored,
        // and a failure to post it is logged without ending the probe.
        try {
            webView.evaluateJavascript(
                "document.readyState + ':' + document.visibilityState",
                ignored -> onResumeJsResult(generation)
            );
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            logEvent("resume_js_heartbeat_error", "js_heartbeat_error", data);
        }

        // The visual state callback fires once content requested so far is ready to draw; it then
        // invalidates the view so a following draw reaches the listener with the flag set.
        try {
            webView.postVisualStateCallback(generation, new WebView.VisualStateCallback() {
                @Override
                public void onComplete(long requestId) {
                    if (generation != probeGeneration) {
                        return;
                    }
                    resumeVisualStateReturned = true;
                    webView.invalidate();
                }
            });
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            logEvent("resume_visual_callback_error", "visual_callback_error", data);
            resetProbe();
            return;
        }

        // Requests a layout and draw so a frame is produced even if nothing else on screen
        // changes.
        webView.requestLayout();
        webView.invalidate();
        // After 5 s without a verified draw, checkResumeProbe runs and waits 1 s more before
        // recovering, so recovery starts about 6 s after the probe.
        resumeDrawTimeoutTask =
            () -> checkResumeProbe(generation, webView, false);
        handler.postDelayed(resumeDrawTimeoutTask, 5_000L);
    }

    /**
     * Runs inside the draw pass: it snapshots resumeVisualStateReturned as of this frame and posts
     * the check, because resetProbe removes this listener and ViewTreeObserver does not allow
     * removing a draw listener during its dispatch.
     */
    private void onResumeDraw(int generation) {
        boolean visualStateReturned = resumeVisualStateReturned;
        handler.post(() -> checkResumeDrawVerified(generation, visualStateReturned));
    }

    private void onResumeJsResult(int generation) {
        // A late heartbeat from an older probe is dropped by the generation check.
        if (generation == probeGeneration) {
            jsHeartbeatReturned = true;
        }
    }

    /**
     * ConditionUtils.isBothSet over the draw-time snapshot decides success; on success the probe
     * is torn down, otherwise hostDrawObserved is noted and later frames are checked again.
     */
    public final void checkResumeDrawVerified(int generation, boolean visualStateReturned) {
        if (generation != probeGeneration) {
            return;
        }
        hostDrawObserved = true;
        if (ConditionUtils.isBothSet(true, visualStateReturned)) {
            // Success is logged only for sampled buckets, but the probe is reset either way.
            if (isSampled()) {
                JSONObject success = probeView == null ? new JSONObject() : webViewState(probeView);
                putSafe(success, "probe_generation", generation);
                putSafe(success, "probe_duration_ms", elapsedSince(probeStartedAtMs));
                putSafe(success, "js_heartbeat_returned", jsHeartbeatReturned);
                putSafe(success, "visual_state_returned", resumeVisualStateReturned);
                putSafe(success, "host_draw_observed", hostDrawObserved);
                putSafe(success, "sample_modulus", EVENT_SAMPLE_MODULUS);
                logEvent("resume_probe_succeeded", "verified_visual_frame", success);
            }
            resetProbe();
        }
    }

    public final void checkResumeProbe(int generation, WebView webView, boolean extendedWait) {
        // A stale timeout, a replaced view or a state where recovery is not allowed ends here
        // without logging.
        if (generation != probeGeneration || webView != probeView || !isRecoveryEligible()) {
            return;
        }
        // If the WebView is no longer renderable, the probe is cancelled rather than counted as a
        // failure.
        if (!isWebViewRenderable(webView)) {
            JSONObject cancelled = webViewState(webView);
            putSafe(cancelled, "probe_duration_ms", elapsedSince(probeStartedAtMs));
            logEvent("resume_probe_cancelled", "webview_not_renderable", cancelled);
            resetProbe();
            return;
        }

        JSONObject failure = webViewState(webView);
        putSafe(failure, "js_heartbeat_returned", jsHeartbeatReturned);
        putSafe(failure, "visual_state_returned", resumeVisualStateReturned);
        putSafe(failure, "host_draw_observed", hostDrawObserved);
        putSafe(failure, "probe_duration_ms", elapsedSince(probeStartedAtMs));
        // First expiry: log a pending timeout, request another layout and draw, and give the frame
        // 1 more second through retryResumeDrawCheck.
        if (!extendedWait) {
            logEvent("resume_draw_timeout_pending", "resume_draw_timeout_pending", failure);
            webView.requestLayout();
            webView.invalidate();
            resumeDrawTimeoutTask = () -> retryResumeDrawCheck(generation, webView);
            handler.postDelayed(resumeDrawTimeoutTask, 1_000L);
            return;
        }
        // Second expiry: the missing frame starts recovery under the resume_draw_timeout reason.
        logEvent("resume_draw_timeout", "resume_draw_timeout", failure);
        resetProbe();
        triggerRecovery("resume_draw_timeout", webView);
    }

    private void retryResumeDrawCheck(int generation, WebView webView) {
        checkResumeProbe(generation, webView, true);
    }

    /**
     * Starts recovery with no delay; onRenderProcessGone returns its result.
     */
    public final boolean triggerRecovery(String reason, @Nullable WebView webView) {
        return triggerRecoveryAfter(reason, webView, 0L);
    }

    public final boolean triggerRecoveryAfter(String reason, @Nullable WebView webView, long delayMs) {
        // rendererGone marks a renderer loss with a WebView to dispose; it is returned on the
        // finishing and exhausted paths, so the listener reports those losses as handled.
        boolean rendererGone = "renderer_gone".equals(reason) && webView != null;
        // A finishing or destroyed activity is not recreated, but a dead renderer's WebView is
        // still disposed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (rendererGone) {
                disposeWebView2(webView, reason);
            }
            logEvent("recovery_suppressed", reason + "_activity_unavailable", null);
            return rendererGone;
        }

        long now = SystemClock.elapsedRealtime();
        // A BLOCKED result, or a recovery launch that has not yet succeeded and coalesces onto its
        // own attempt, counts the current attempt as failed and tries again through
        // retryFailedStart.
        WebViewRecoveryGuard.StartResult start = guard.tryStart(now, ownerKey());
        boolean retryOwnLaunch = recoveryLaunch && !recoverySucceeded
            && start == WebViewRecoveryGuard.StartResult.COALESCED_SAME_OWNER;
        if (start == WebViewRecoveryGuard.StartResult.BLOCKED || retryOwnLaunch) {
            start = retryFailedStart(reason);
        }
        // Out of attempts: show the native fallback.
        if (start == WebViewRecoveryGuard.StartResult.EXHAUSTED) {
            fallbackToNative(reason, webView);
            return rendererGone;
        }
        // Any other result that is not STARTED is coalesced: a renderer loss disposes its WebView
        // through coalescedRecovery, and other reasons are only suppressed.
        if (start != WebViewRecoveryGuard.StartResult.STARTED) {
            if (rendererGone) {
                return coalescedRecovery(webView, start);
            }
            logEvent("recovery_suppressed", reason + "_coalesced", null);
            return false;
        }

        // From here this manager owns a new attempt, so every pending probe, timer and frontend
        // wait is cleared before the WebView is disposed.
        recoveryStartedAtMs = now;
        if (recoveryLaunch) {
            launchPending = false;
        }
        cancelFrontendVisual("new_recovery");
        cancelLaunchTimeout();
        resetRecoveryState();
        resetProbe();
        // The snapshot is taken before disposal so it records the WebView state that led here.
        JSONObject data = webView == null ? new JSONObject() : webViewState(webView);
        putSafe(data, "attempt", guard.getAttempts());
        addNativeSnapshot(data);
        logEvent("recovery_start", reason, data);

        if (webView != null) {
            disposeWebView2(webView, reason);
        }
        // The reason and start time go into the activity's intent so the recreated activity's
        // constructor sees a recovery launch; a new intent is created if none exists.
        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent(activity, MainActivity.class);
            activity.setIntent(intent);
        }
        intent.putExtra(EXTRA_REASON, reason);
        intent.putExtra(EXTRA_STARTED_AT, now);
        // ConditionUtils.not(foreground) chooses between scheduling the recreate now and deferring
        // it until resume; both paths return true.
        if (!ConditionUtils.not(foreground)) {
            scheduleRecreate(reason, delayMs);
            return true;
        }

        deferredRecoveryReason = reason;
        deferredRecreateDelayMs = delayMs;
        JSONObject deferred = new JSONObject();
        putSafe(deferred, "attempt", guard.getAttempts());
        logEvent("recovery_deferred_background", reason, deferred);
        return true;
    }

    public final WebViewRecoveryGuard.StartResult retryFailedStart(String reason) {
        // Records a failure for this owner. NOT_OWNER means another activity holds the attempt and
        // yields BLOCKED, EXHAUSTED is passed on, and any other result starts the next attempt
        // with a fresh tryStart.
        WebViewRecoveryGuard.FailureResult result = guard.onFailure(ownerKey());
        if (result == WebViewRecoveryGuard.FailureResult.NOT_OWNER) {
            JSONObject data = new JSONObject();
            putSafe(data, "attempt", guard.getAttempts());
            logEvent("recovery_suppressed", reason + "_owned_by_other_activity", data);
            return WebViewRecoveryGuard.StartResult.BLOCKED;
        }
        logRecoveryFailure(reason, result, null);
        if (result == WebViewRecoveryGuard.FailureResult.EXHAUSTED) {
            return WebViewRecoveryGuard.StartResult.EXHAUSTED;
        }
        JSONObject data = new JSONObject();
        // next_attempt is the attempt count before the new tryStart, plus one.
        putSafe(data, "next_attempt", guard.getAttempts() + 1);
        logEvent("recovery_retry_started", reason, data);
        return guard.tryStart(SystemClock.elapsedRealtime(), ownerKey());
    }

    public final void scheduleRecreate(String reason, long delayMs) {
        // A second request while one is queued is dropped, keeping the first reason and delay.
        if (recreatePending) {
            return;
        }
        recreatePending = true;
        pendingRecoveryReason = reason;
        pendingRecreateDelayMs = delayMs;
        // The task captures reason and delay; the fields hold the same values so
        // cancelScheduledRecreate can defer this request.
        pendingRecreateTask = () -> executeRecreate(reason, delayMs);
        handler.postDelayed(pendingRecreateTask, delayMs);
    }

    public final void executeRecreate(String reason, long delayMs) {
        // Cleared first so recreatePending is false both when the recreate runs and when it is
        // deferred below, letting a later scheduleRecreate queue again.
        clearPendingRecreate();
        // If the activity is going away, the guard attempt is released instead of recreating, and
        // the release result is logged.
        if (activity.isFinishing() || activity.isDestroyed()) {
            boolean aborted = guard.releaseAttempt(ownerKey());
            JSONObject data = new JSONObject();
            putSafe(data, "aborted", aborted);
            putSafe(data, "remaining_attempts_started", guard.getAttempts());
            logEvent("recovery_attempt_aborted", reason + "_activity_unavailable", data);
            return;
        }
        // ConditionUtils.isBothTrue over foreground and window focus gates the recreate; otherwise
        // it is deferred with stage execution_gate.
        if (!ConditionUtils.isBothTrue(foreground, activity.hasWindowFocus())) {
            deferRecreate(reason, delayMs, "execution_gate");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            putSafe(data, "scheduled_delay_ms", delayMs);
            addNativeSnapshot(data);
            logEvent("recovery_recreate_executed", reason, data);
            activity.recreate();
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            onRecoveryFailure("activity_recreate_error", null, data);
        }
    }

    /**
     * Returns the queued recreate to the deferred state with its reason and delay, so
     * resumeDeferredRecreate can queue it again; the argument names what interrupted it.
     */
    public final void cancelScheduledRecreate(String reason) {
        if (pendingRecreateTask == null) {
            return;
        }
        handler.removeCallbacks(pendingRecreateTask);
        String scheduledReason = pendingRecoveryReason;
        long scheduledDelay = pendingRecreateDelayMs;
        clearPendingRecreate();
        deferRecreate(scheduledReason, scheduledDelay, reason);
    }

    /**
     * Stores the request for later and shows the loading view only in the foreground; a second
     * deferral overwrites the first.
     */
    public final void deferRecreate(String reason, long delayMs, String stage) {
        deferredRecoveryReason = reason;
        deferredRecreateDelayMs = delayMs;
        if (foreground) {
            activity.showRecoveryLoading();
        }
        JSONObject deferred = new JSONObject();
        putSafe(deferred, "defer_stage", stage);
        putSafe(deferred, "attempt", guard.getAttempts());
        logEvent("recovery_recreate_deferred", reason, deferred);
    }

    /**
     * Consumes the deferred request, clearing it before scheduleRecreate, so a repeated focus or
     * resume event cannot queue it twice.
     */
    public final void resumeDeferredRecreate(String stage) {
        String reason = deferredRecoveryReason;
        if (reason == null) {
            return;
        }
        long delayMs = deferredRecreateDelayMs;
        deferredRecoveryReason = null;
        deferredRecreateDelayMs = 0L;
        JSONObject data = new JSONObject();
        putSafe(data, "resume_stage", stage);
        logEvent("recovery_deferred_resumed", reason, data);
        scheduleRecreate(reason, delayMs);
    }

    public final void abandonRecovery() {
        // Picks the reason of the work being dropped: a queued recreate first, then a deferred
        // one, then an unfinished recovery launch.
        String abortedReason = pendingRecoveryReason;
        boolean hadPendingRecreate = pendingRecreateTask != null;
        if (hadPendingRecreate) {
            handler.removeCallbacks(pendingRecreateTask);
            clearPendingRecreate();
        } else if (deferredRecoveryReason != null) {
            abortedReason = deferredRecoveryReason;
            deferredRecoveryReason = null;
            deferredRecreateDelayMs = 0L;
        }
        if (abortedReason == null && recoveryLaunch && !recoverySucceeded) {
            abortedReason = recoveryReason;
        }
        if (abortedReason == null) {
            return;
        }
        JSONObject data = new JSONObject();
        putSafe(data, "attempt", guard.getAttempts());
        // During a configuration change the attempt is kept in the guard and only a handoff is
        // logged; otherwise the attempt is released.
        if (activity.isChangingConfigurations()) {
            logEvent("recovery_attempt_handoff", abortedReason + "_configuration_change", data);
            return;
        }
        boolean aborted = guard.releaseAttempt(ownerKey());
        putSafe(data, "aborted", aborted);
        putSafe(data, "remaining_attempts_started", guard.getAttempts());
        logEvent("recovery_attempt_aborted", abortedReason + "_manager_detached", data);
    }

    /**
     * Clears the flags only; callers remove a still-queued handler task themselves.
     */
    public final void clearPendingRecreate() {
        recreatePending = false;
        pendingRecreateTask = null;
        pendingRecoveryReason = null;
        pendingRecreateDelayMs = 0L;
    }

    /**
     * Handles a renderer loss when the guard does not start a new attempt: the dead WebView is
     * disposed, and for a secondary owner or a BLOCKED result this activity is finished on a later
     * message, after the listener returns. Returns true so the loss counts as handled.
     */
    public final boolean coalescedRecovery(WebView webView, WebViewRecoveryGuard.StartResult result) {
        JSONObject data = webViewState(webView);
        putSafe(data, "guard_result", result.name());
        logEvent("renderer_gone_coalesced", "renderer_gone", data);
        disposeWebView2(webView, "renderer_gone");
        if (result == WebViewRecoveryGuard.StartResult.COALESCED_SECONDARY_OWNER
            || result == WebViewRecoveryGuard.StartResult.BLOCKED) {
            handler.post(this::finishActivityDeferred);
        }
        return true;
    }

    private void finishActivityDeferred() {
        // Checked again when the posted task runs, since the activity may have finished in
        // between.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public final void onRecoveryFailure(String reason, @Nullable WebView webView, @Nullable JSONObject data) {
        // The attempt is over either way, so launchPending, the frontend wait and the first-frame
        // probe are cleared before the guard decides.
        launchPending = false;
        cancelFrontendVisual(reason);
        resetRecoveryState();
        WebViewRecoveryGuard.FailureResult failure = guard.onFailure(ownerKey());
        // If another activity owns the attempt, the failure is not counted, and a recovery-launch
        // activity is finished.
        if (failure == WebViewRecoveryGuard.FailureResult.NOT_OWNER) {
            if (data == null) {
                data = new JSONObject();
            }
            putSafe(data, "attempt", guard.getAttempts());
            logEvent("recovery_failure_ignored", reason + "_owned_by_other_activity", data);
            finishLaunchActivityIfDisabled();
            return;
        }
        logRecoveryFailure(reason, failure, data);
        // RETRY_ALLOWED restarts recovery after 500 ms; any other result falls back to the native
        // screen.
        if (failure == WebViewRecoveryGuard.FailureResult.RETRY_ALLOWED) {
            JSONObject retry = new JSONObject();
            putSafe(retry, "next_attempt", guard.getAttempts() + 1);
            logEvent("recovery_retry_started", reason, retry);
            triggerRecoveryAfter(reason, webView, RECOVERY_START_DELAY_MS);
            return;
        }
        fallbackToNative(reason, webView);
    }

    /**
     * Adds the guard's verdict and attempt count to the given data, creating it when null, and
     * logs one attempt_failed event.
     */
    public final void logRecoveryFailure(String reason, WebViewRecoveryGuard.FailureResult failure, @Nullable JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        putSafe(data, "failure_result", failure.name());
        putSafe(data, "attempt", guard.getAttempts());
        logEvent("recovery_attempt_failed", reason, data);
    }

    public final void fallbackToNative(String reason, @Nullable WebView webView) {
        // Terminal path: every pending recreate, probe and timer is cleared before the fallback,
        // so nothing keeps recovering behind it.
        launchPending = false;
        deferredRecoveryReason = null;
        deferredRecreateDelayMs = 0L;
        resetProbe();
        cancelFrontendVisual("terminal_fallback");
        cancelLaunchTimeout();
        resetRecoveryState();
        // The guard enters its cooldown from now, and the recovery extras are removed so a later
        // recreate of this activity is not read as a recovery launch.
        guard.markCooldown(SystemClock.elapsedRealtime());
        clearRecoveryIntent();
        if (webView != null) {
            disposeWebView2(webView, reason);
        }
        // In background the fallback reason is stored and shown by onResume.
        if (ConditionUtils.not(foreground)) {
            nativeFallbackReason = reason;
            JSONObject pending = new JSONObject();
            putSafe(pending, "attempt", guard.getAttempts());
            logEvent("recovery_native_fallback_pending", reason, pending);
            return;
        }
        showNativeFallback(reason);
    }

    /**
     * Marks the fallback visible, which blocks resume probes through isRecoveryEligible, and hands
     * the activity a retry action.
     */
    public final void showNativeFallback(String reason) {
        nativeFallbackVisible = true;
        JSONObject fallback = new JSONObject();
        putSafe(fallback, "attempt", guard.getAttempts());
        logEvent("recovery_native_fallback_shown", reason, fallback);
        activity.showRecoveryFallback(() -> retryNativeFallback(reason));
    }

    /**
     * Retry action: hides the fallback, resets the shared guard so attempts count again from the
     * start, and begins a fresh recovery with no WebView to dispose.
     */
    private void retryNativeFallback(String reason) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        logEvent("recovery_native_fallback_retry", reason, null);
        nativeFallbackVisible = false;
        activity.hideRecoveryFallback();
        nativeFallbackReason = null;
        guard.reset();
        triggerRecovery("native_fallback_retry", null);
    }

    public final void disposeWebView2(WebView webView, String reason) {
        try {
            // The bridge's own WebView is handed to bridge.disposeWebView; any other WebView is
            // removed from its parent and destroyed here.
            if (activity.getBridge() != null && activity.getBridge().getWebView() == webView) {
                activity.getBridge().disposeWebView();
                return;
            }
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Children are removed before destroy; any exception is logged under the given reason
            // and not rethrown.
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            logEvent("failed_webview_dispose_error", reason, data);
        }
    }

    /**
     * Replaces any queued probe so only one is pending, and each call restarts the delay.
     */
    public final void scheduleResumeProbe(long delayMs) {
        if (resumeRetryTask != null) {
            handler.removeCallbacks(resumeRetryTask);
        }
        resumeRetryTask = this::runResumeProbe;
        handler.postDelayed(resumeRetryTask, delayMs);
    }

    /**
     * Delegates to ConditionUtils.isReadyToDisplay with attachment, parent, both visibilities,
     * size and alpha, the same fields that webViewState logs.
     */
    public final boolean isWebViewRenderable(WebView webView) {
        return ConditionUtils.isReadyToDisplay(
            webView.isAttachedToWindow(),
            webView.getParent() instanceof ViewGroup,
            webView.getVisibility(),
            webView.getWindowVisibility(),
            webView.getWidth(),
            webView.getHeight(),
            webView.getAlpha()
        );
    }

    public final void startFirstFrameProbe(WebView webView) {
        // resetRecoveryState bumps recoveryGeneration and removes the earlier listener and visual
        // timeout, so a restarted probe leaves no stale callbacks behind.
        resetRecoveryState();
        if (recoverySucceeded || webView == null) {
            return;
        }
        recoveryView = webView;
        recoveryVisualStateReturned = false;
        recoveryDrawObserved = false;
        // A WebView that is not renderable yet is logged but still probed; checkFirstFrame rejects
        // frames until it is renderable, and the timeout still applies.
        if (!isWebViewRenderable(webView)) {
            logEvent("recovery_first_frame_waiting", recoveryReason, webViewState(webView));
        }

        // Both the generation and the view are captured, so callbacks from an older probe or a
        // replaced WebView are ignored.
        final int generation = ++recoveryGeneration;
        ViewTreeObserver observer = webView.getViewTreeObserver();
        if (observer.isAlive()) {
            recoveryDrawListener = () -> onFirstFrameDraw(generation, webView);
            observer.addOnDrawListener(recoveryDrawListener);
        }
        try {
            webView.postVisualStateCallback(generation, new WebView.VisualStateCallback() {
                @Override
                public void onComplete(long requestId) {
                    if (generation != recoveryGeneration || webView != recoveryView) {
                        return;
                    }
                    recoveryVisualStateReturned = true;
                    webView.invalidate();
                }
            });
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            logEvent("recovery_visual_callback_error", recoveryReason, data);
            onRecoveryFailure("recovery_visual_callback_error", webView, data);
            return;
        }
        // The timeout is armed before invalidate, so a frame that never arrives fails the attempt
        // after VISUAL_TIMEOUT_MS.
        scheduleVisualTimeout();
        webView.invalidate();
    }

    /**
     * Same pattern as onResumeDraw: snapshot the visual state at draw time and run the check after
     * the draw pass.
     */
    private void onFirstFrameDraw(int generation, WebView webView) {
        boolean visualState = recoveryVisualStateReturned;
        handler.post(() -> checkFirstFrame(generation, webView, visualState));
    }

    public final void startFirstFrameProbeIfLoaded() {
        // Runs only for a loaded, unfinished recovery launch outside dev server mode, in the
        // foreground with focus, and with no recreate queued or deferred; it skips a WebView that
        // is already being probed, so repeated focus events do not restart the probe.
        if (recoveryLaunch && !devServerMode && !recoverySucceeded && pageLoaded && foreground
            && activity.hasWindowFocus() && deferredRecoveryReason == null && !recreatePending) {
            WebView webView = getRecoveryWebView();
            if (webView != null && webView != recoveryView) {
                startFirstFrameProbe(webView);
            }
        }
    }

    public final void maybeStartFirstFrameProbe() {
        // Used after frontend-ready: starts a probe unless a frame was already verified or a probe
        // is running, and needs foreground and focus.
        if (recoveryDrawObserved || recoveryView != null) {
            return;
        }
        WebView webView = getRecoveryWebView();
        if (webView == null || !foreground || !activity.hasWindowFocus()) {
            return;
        }
        startFirstFrameProbe(webView);
    }

    public final void checkFirstFrame(int generation, WebView webView, boolean visualState) {
        // A frame counts only for the current probe and view, while the view is renderable, and
        // when ConditionUtils.isBothSet accepts the draw-time visual state; otherwise the probe
        // waits for the next frame.
        if (generation != recoveryGeneration
            || webView != recoveryView
            || !isWebViewRenderable(webView)
            || !(ConditionUtils.isBothSet(true, visualState))) {
            return;
        }
        recoveryDrawObserved = true;
        logEvent("recovery_first_frame_drawn", recoveryReason, webViewState(webView));
        // If frontend-ready was waiting on this frame, the delay since readiness is logged and the
        // wait ends before success is recorded.
        if (awaitingFrontendReadyVisual) {
            JSONObject frontendVisual = webViewState(webView);
            putSafe(frontendVisual, "frontend_ready_to_visual_ms", elapsedSince(frontendReadyAtMs));
            putSafe(frontendVisual, "visual_timeout_reported", frontendReadyVisualTimedOut);
            logEvent("recovery_frontend_ready_visual_confirmed", recoveryReason, frontendVisual);
            resetFrontendVisual();
        }
        markRecoverySucceeded("verified_visual_frame");
    }

    public final void scheduleVisualTimeout() {
        // Does not cancel an earlier task; startFirstFrameProbe clears it first through
        // resetRecoveryState. When this task fires without success, the probe's last state is
        // logged and the attempt fails through onRecoveryFailure.
        visualTimeoutTask = () -> {
            visualTimeoutTask = null;
            if (recoverySucceeded) {
                return;
            }
            JSONObject data = recoveryView == null ? new JSONObject() : webViewState(recoveryView);
            putSafe(data, "visual_state_returned", recoveryVisualStateReturned);
            putSafe(data, "frontend_ready_reported", frontendReady);
            putSafe(data, "frontend_ready_to_timeout_ms", elapsedSince(frontendReadyAtMs));
            putSafe(data, "frontend_ready_visual_timeout_reported", frontendReadyVisualTimedOut);
            logEvent("recovery_frontend_timeout", recoveryReason, data);
            onRecoveryFailure("recovery_completion_timeout", recoveryView, data);
        };
        handler.postDelayed(visualTimeoutTask, VISUAL_TIMEOUT_MS);
    }

    public final void scheduleFrontendVisualTimeout() {
        // Restarts the 2 s wait. On expiry the task only logs and sets
        // frontendReadyVisualTimedOut, which stops resumeFrontendVisualCheck from arming it again.
        cancelFrontendTimeout();
        frontendVisualTimeoutTask = () -> {
            frontendVisualTimeoutTask = null;
            if (!awaitingFrontendReadyVisual || recoveryDrawObserved) {
                return;
            }
            JSONObject data = recoveryView == null ? new JSONObject() : webViewState(recoveryView);
            putSafe(data, "frontend_ready_to_visual_ms", elapsedSince(frontendReadyAtMs));
            putSafe(data, "visual_state_returned", recoveryVisualStateReturned);
            logEvent("recovery_frontend_ready_visual_timeout", recoveryReason, data);
            frontendReadyVisualTimedOut = true;
        };
        handler.postDelayed(frontendVisualTimeoutTask, FRONTEND_READY_VISUAL_TIMEOUT_MS);
    }

    public final void resumeFrontendVisualCheck(String reason) {
        if (!awaitingFrontendReadyVisual || recoveryDrawObserved || !foreground || !activity.hasWindowFocus()) {
            return;
        }
        // After a pause or focus loss, resetRecoveryState has nulled recoveryView, so this starts
        // a fresh probe on the current WebView.
        WebView webView = getRecoveryWebView();
        if (webView != null && webView != recoveryView) {
            startFirstFrameProbe(webView);
        }
        // Checked again because starting the probe can fail and, through onRecoveryFailure, cancel
        // the frontend wait.
        if (!awaitingFrontendReadyVisual) {
            return;
        }
        // The timer is armed again only if none is queued and it has not already expired once.
        if (frontendVisualTimeoutTask != null || frontendReadyVisualTimedOut) {
            return;
        }
        JSONObject data = new JSONObject();
        putSafe(data, "resume_stage", reason);
        putSafe(data, "visual_probe_available", recoveryView != null);
        logEvent("recovery_frontend_ready_visual_resumed", recoveryReason, data);
        scheduleFrontendVisualTimeout();
    }

    public final void onFrontendReadyVisualPending() {
        awaitingFrontendReadyVisual = true;
        frontendReadyVisualTimedOut = false;
        JSONObject data = new JSONObject();
        putSafe(data, "visual_state_returned", recoveryVisualStateReturned);
        logEvent("recovery_frontend_ready_visual_pending", recoveryReason, data);
        // Starting the probe may fail and end the wait, so both flags are checked before the 2 s
        // timer is armed; without foreground and focus the timer waits for
        // resumeFrontendVisualCheck.
        maybeStartFirstFrameProbe();
        if (!awaitingFrontendReadyVisual || recoverySucceeded) {
            cancelFrontendTimeout();
            return;
        }
        if (foreground && activity.hasWindowFocus()) {
            scheduleFrontendVisualTimeout();
        } else {
            logEvent("recovery_frontend_ready_visual_deferred", recoveryReason, null);
        }
    }

    public final void deferFrontendVisual(String stage) {
        // Pauses the frontend wait: the timer is removed, but awaitingFrontendReadyVisual stays
        // set so a later resume can arm it again.
        if (!awaitingFrontendReadyVisual) {
            return;
        }
        JSONObject data = new JSONObject();
        putSafe(data, "defer_stage", stage);
        putSafe(data, "frontend_ready_to_defer_ms", elapsedSince(frontendReadyAtMs));
        putSafe(data, "visual_state_returned", recoveryVisualStateReturned);
        logEvent("recovery_frontend_ready_visual_deferred", recoveryReason, data);
        cancelFrontendTimeout();
    }

    public final void cancelFrontendVisual(String stage) {
        // Ends the frontend wait for good; with no wait active it still removes any leftover
        // timer, without logging.
        if (!awaitingFrontendReadyVisual) {
            cancelFrontendTimeout();
            return;
        }
        JSONObject data = new JSONObject();
        putSafe(data, "cancel_stage", stage);
        putSafe(data, "frontend_ready_to_cancel_ms", elapsedSince(frontendReadyAtMs));
        putSafe(data, "visual_state_returned", recoveryVisualStateReturned);
        logEvent("recovery_frontend_ready_visual_cancelled", recoveryReason, data);
        resetFrontendVisual();
    }

    public final void resetFrontendVisual() {
        // Clears the wait and its expiry flag without logging; used on success and by
        // cancelFrontendVisual.
        awaitingFrontendReadyVisual = false;
        frontendReadyVisualTimedOut = false;
        cancelFrontendTimeout();
    }

    public final void cancelFrontendTimeout() {
        if (frontendVisualTimeoutTask != null) {
            handler.removeCallbacks(frontendVisualTimeoutTask);
            frontendVisualTimeoutTask = null;
        }
    }

    public final void cancelVisualTimeout() {
        if (visualTimeoutTask != null) {
            handler.removeCallbacks(visualTimeoutTask);
            visualTimeoutTask = null;
        }
    }

    public final void scheduleLaunchTimeout() {
        // Arms the 15 s timer only for an unfinished recovery launch outside dev server mode,
        // before page load or readiness, in the foreground with focus, and when none is queued;
        // pause and focus loss cancel it, and a resume arms a fresh 15 s.
        if (!recoveryLaunch || devServerMode || recoverySucceeded || pageLoaded || frontendReady || !launchPending || !foreground
            || !activity.hasWindowFocus()
            || launchTimeoutTask != null) {
            return;
        }
        launchTimeoutTask = () -> {
            launchTimeoutTask = null;
            // The conditions are checked again at fire time, since the state may have changed
            // while the task was queued.
            if (recoverySucceeded || pageLoaded || frontendReady || !launchPending || !foreground
                || !activity.hasWindowFocus()) {
                return;
            }
            WebView webView = getRecoveryWebView();
            JSONObject data = webView == null ? new JSONObject() : webViewState(webView);
            putSafe(data, "launch_timeout_ms", LAUNCH_TIMEOUT_MS);
            logEvent("recovery_launch_timeout", recoveryReason, data);
            // A launch that neither loaded nor reported readiness in time counts as a failed
            // attempt.
            onRecoveryFailure("recovery_launch_timeout", webView, data);
        };
        handler.postDelayed(launchTimeoutTask, LAUNCH_TIMEOUT_MS);
    }

    public final void cancelLaunchTimeout() {
        if (launchTimeoutTask != null) {
            handler.removeCallbacks(launchTimeoutTask);
            launchTimeoutTask = null;
        }
    }

    public final void markRecoverySucceeded(String successSignal) {
        if (recoverySucceeded) {
            return;
        }
        // When resetIfOwner returns false, another activity owns the attempt: success is ignored
        // and a recovery-launch activity is finished.
        if (!guard.resetIfOwner(ownerKey())) {
            JSONObject data = new JSONObject();
            putSafe(data, "success_signal", successSignal);
            putSafe(data, "attempt", guard.getAttempts());
            logEvent("recovery_success_ignored", "owned_by_other_activity", data);
            finishLaunchActivityIfDisabled();
            return;
        }
        // Success ends the launch: timers, probe and fallback views are cleared, and the recovery
        // extras are removed from the intent.
        recoverySucceeded = true;
        launchPending = false;
        nativeFallbackVisible = false;
        JSONObject data = new JSONObject();
        putSafe(data, "success_signal", successSignal);
        putSafe(data, "visual_frame_verified", recoveryDrawObserved);
        putSafe(data, "success_duration_ms", elapsedSince(recoveryStartedAtMs));
        logEvent("recovery_succeeded", recoveryReason, data);
        resetFrontendVisual();
        cancelLaunchTimeout();
        resetRecoveryState();
        clearRecoveryIntent();
        activity.hideRecoveryLoading();
        activity.hideRecoveryFallback();
        // After success, recoveryEnabled follows rolloutEnabled alone, and setting
        // recoveryStartedAtMs to 0 makes later recovery_duration_ms values read -1.
        this.recoveryEnabled = rolloutEnabled;
        recoveryStartedAtMs = 0L;
    }

    public final void resetRecoveryState() {
        // Bumping the generation makes any draw or visual callback still queued for the old probe
        // do nothing; recoveryDrawObserved is left unchanged.
        recoveryGeneration++;
        cancelVisualTimeout();
        // A failure to remove the listener is logged, and the fields are cleared regardless.
        if (recoveryDrawListener != null && recoveryView != null) {
            try {
                ViewTreeObserver observer = recoveryView.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnDrawListener(recoveryDrawListener);
                }
            } catch (Exception error) {
                JSONObject data = new JSONObject();
                putSafe(data, "error", error.getClass().getSimpleName());
                logEvent("recovery_draw_listener_remove_error", recoveryReason, data);
            }
        }
        recoveryDrawListener = null;
        recoveryView = null;
        recoveryVisualStateReturned = false;
    }

    public final boolean isRecoveryEligible() {
        // Gate for resume probes: recovery is enabled, the activity is alive and in the foreground
        // with focus, and no recreate or fallback is queued, deferred or showing.
        return recoveryEnabled
            && foreground
            && deferredRecoveryReason == null
            && nativeFallbackReason == null
            && !recreatePending
            && !nativeFallbackVisible
            && activity.hasWindowFocus()
            && !activity.isFinishing()
            && !activity.isDestroyed();
    }

    public final void applyRollout(WebViewRecoveryConfig.RolloutState rollout) {
        rolloutEnabled = rollout.enabled;
        rolloutPercent = rollout.rolloutPercent;
        rolloutBucket = rollout.bucket;
        // recoveryEnabled is derived through ConditionUtils.isAnyOrNotLast from rolloutEnabled,
        // recoveryLaunch and recoverySucceeded, and is recomputed each time a rollout is applied.
        recoveryEnabled = ConditionUtils.isAnyOrNotLast(rolloutEnabled, recoveryLaunch, recoverySucceeded);
    }

    public final WebViewRecoveryConfig.RolloutState currentRollout() {
        // A snapshot of the applied rollout fields, compared with sameRollout in onBackground.
        return new WebViewRecoveryConfig.RolloutState(
            rolloutEnabled,
            rolloutPercent,
            rolloutBucket
        );
    }

    public final boolean isSampled() {
        // Sampling depends only on the fixed rollout bucket, so within one bucket the sampled
        // probe events are either all logged or all skipped.
        return ConditionUtils.isMultipleOf(rolloutBucket, EVENT_SAMPLE_MODULUS);
    }

    public static boolean sameRollout(WebViewRecoveryConfig.RolloutState first, WebViewRecoveryConfig.RolloutState second) {
        // Field-by-field equality of two rollout states; both must be non-null.
        return first.enabled == second.enabled
            && first.rolloutPercent == second.rolloutPercent
            && first.bucket == second.bucket;
    }

    public final void logRollout(String action) {
        JSONObject data = new JSONObject();
        putSafe(data, "rollout_enabled", rolloutEnabled);
        putSafe(data, "rollout_percent", rolloutPercent);
        putSafe(data, "rollout_bucket", rolloutBucket);
        logEvent(action, rolloutEnabled ? "rollout_enabled" : "rollout_disabled", data);
    }

    @Nullable
    public final WebView getRecoveryWebView() {
        // Null while the bridge is absent; otherwise the bridge's current WebView.
        return activity.getBridge() == null ? null : activity.getBridge().getWebView();
    }

    public final long ownerKey() {
        long taskId = activity.getTaskId();
        // Packs the task id into the high 32 bits and the activity's identity hash into the low
        // 32; for task 7 and hash 0x1A2B the key is 0x0000000700001A2B. The mask keeps a negative
        // hash from sign-extending over the task bits, so hash -1 contributes 0x00000000FFFFFFFF.
        return (taskId << 32) ^ (System.identityHashCode(activity) & 0xffffffffL);
    }

    public final void clearRecoveryIntent() {
        // Removes both recovery extras, so a later recreate of this activity starts as a normal
        // launch.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        intent.removeExtra(EXTRA_REASON);
        intent.removeExtra(EXTRA_STARTED_AT);
    }

    public final void finishLaunchActivityIfDisabled() {
        // Finishes a recovery-launch activity on a later message; other activities are left
        // running.
        if (!recoveryLaunch) {
            return;
        }
        handler.post(this::finishLaunchActivity);
    }

    private void finishLaunchActivity() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    public final void resetProbe() {
        // Bumping probeGeneration first turns every queued heartbeat, visual and draw callback of
        // the old probe into a no-op; then the retry and timeout tasks and the draw listener are
        // removed.
        probeGeneration++;
        if (resumeRetryTask != null) {
            handler.removeCallbacks(resumeRetryTask);
            resumeRetryTask = null;
        }
        if (resumeDrawTimeoutTask != null) {
            handler.removeCallbacks(resumeDrawTimeoutTask);
            resumeDrawTimeoutTask = null;
        }
        removeResumeDrawListener();
        probeView = null;
        hostDrawObserved = false;
    }

    public final void removeResumeDrawListener() {
        // Needs probeView to find the observer, so resetProbe calls it before clearing probeView;
        // with no view the listener reference is simply dropped.
        if (resumeDrawListener == null || probeView == null) {
            resumeDrawListener = null;
            return;
        }
        try {
            ViewTreeObserver observer = probeView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnDrawListener(resumeDrawListener);
            }
        } catch (Exception error) {
            JSONObject data = new JSONObject();
            putSafe(data, "error", error.getClass().getSimpleName());
            logEvent("resume_draw_listener_remove_error", "listener_remove_error", data);
        }
        resumeDrawListener = null;
    }

    public final JSONObject webViewState(WebView webView) {
        // Builds a fresh object with the fields that isWebViewRenderable checks; an exception
        // stops the filling and records the exception class instead.
        JSONObject data = new JSONObject();
        try {
            ViewParent parent = webView.getParent();
            putSafe(data, "attached_to_window", webView.isAttachedToWindow());
            putSafe(data, "has_parent", parent instanceof ViewGroup);
            putSafe(data, "visibility", webView.getVisibility());
            putSafe(data, "window_visibility", webView.getWindowVisibility());
            putSafe(data, "width", webView.getWidth());
            putSafe(data, "height", webView.getHeight());
            putSafe(data, "alpha", webView.getAlpha());
        } catch (Exception error) {
            putSafe(data, "webview_state_error", error.getClass().getSimpleName());
        }
        return data;
    }

    public final void addNativeSnapshot(JSONObject data) {
        // Adds bridge, listening and continuous ASR diagnostics to the given object; any exception
        // is recorded under native_operation_snapshot_error instead of being thrown.
        try {
            Bridge bridge = activity.getBridge();
            putSafe(data, "bridge_available", bridge != null);
            if (bridge != null) {
                String pendingPlugin = bridge.getPendingActivityResultPluginForDiagnostics();
                putSafe(data, "retained_plugin_call_count", bridge.getRetainedPluginCallCountForDiagnostics());
                putSafe(data, "pending_activity_result", !pendingPlugin.isEmpty());
                putSafe(data, "pending_activity_result_plugin", pendingPlugin);
            }
            putSafe(data, "listening_recording_active", ListeningAsrPlugin.isRecordingActiveForDiagnostics());
            putSafe(data, "continuous_asr_session_active", ContinuousAsrForegroundService.isSessionActiveForDiagnostics());
            putSafe(data, "continuous_asr_recording_active", ContinuousAsrForegroundService.isRecordingActiveForDiagnostics());
        } catch (Exception error) {
            putSafe(data, "native_operation_snapshot_error", error.getClass().getSimpleName());
        }
    }

    public final void logEvent(String action, String result, @Nullable JSONObject details) {
        try {
            // The caller's object is filled in place, so a map passed by the caller also carries
            // these common fields afterwards.
            JSONObject data = details == null ? new JSONObject() : details;
            putSafe(data, "action", action);
            putSafe(data, "reason", result);
            putSafe(data, "pid", Process.myPid());
            putSafe(data, "task_id", activity.getTaskId());
            putSafe(data, "activity_hash", System.identityHashCode(activity));
            putSafe(data, "is_task_root", activity.isTaskRoot());
            putSafe(data, "foreground", foreground);
            putSafe(data, "has_window_focus", activity.hasWindowFocus());
            putSafe(data, "background_duration_ms", elapsedSince(backgroundedAtMs));
            putSafe(data, "recovery_duration_ms", elapsedSince(recoveryStartedAtMs));
            putSafe(data, "recovery_launch", recoveryLaunch);
            putSafe(data, "reset_launch", resetLaunch);
            putSafe(data, "dev_server_mode", devServerMode);
            putSafe(data, "rollout_enabled", rolloutEnabled);
            putSafe(data, "recovery_enabled", recoveryEnabled);
            putSafe(data, "rollout_percent", rolloutPercent);
            putSafe(data, "rollout_bucket", rolloutBucket);
            putSafe(data, "recovery_attempt", guard.getAttempts());
            putSafe(data, "pending_background_recovery", deferredRecoveryReason != null);
            putSafe(data, "native_fallback_pending", nativeFallbackReason != null);
            putSafe(data, "native_fallback_visible", nativeFallbackVisible);
            putSafe(data, "recovery_visual_frame_verified", recoveryDrawObserved);
            putSafe(data, "awaiting_frontend_ready_visual_verification", awaitingFrontendReadyVisual);
            // The full record goes to logcat first; reporting to Common.monitorEvent and
            // AppLogHelper happens only once privacy is agreed.
            Log.i(TAG, data.toString());
            if (PrivacyManager.isPrivacyAgreed(activity)) {
                JSONObject eventPayload = new JSONObject();
                putSafe(eventPayload, "module", "ionic_webview");
                putSafe(eventPayload, "scene", "webview_recovery");
                putSafe(eventPayload, "event_version", "1");
                // The monitor event gets the listed keys as strings and the listed numeric keys as
                // metrics with an event_count of 1, and the full record is passed as well.
                copyStrings(data, eventPayload);
                JSONObject metricsData = new JSONObject();
                putSafe(metricsData, "event_count", 1);
                copyNumbers(data, metricsData);
                Common.monitorEvent("webview_recovery_action", eventPayload, metricsData, data);
                AppLogHelper.reportEvent("webview_recovery_action", data);
            }
        } catch (Exception error) {
            Log.w(TAG, "Failed to report WebView recovery event", error);
        }
    }

    public static long elapsedSince(long startedAt) {
        // Returns -1 when no start time is set (0 or negative); otherwise the milliseconds since
        // it, clamped at 0. For a start of 1000 and a clock of 1500 it returns 500.
        if (startedAt <= 0L) {
            return -1L;
        }
        return Math.max(0L, SystemClock.elapsedRealtime() - startedAt);
    }

    public static void copyStrings(JSONObject source, JSONObject target) {
        // Copies only the listed keys and turns each value into a string, so booleans become
        // "true" or "false" and numbers such as rollout_percent become text; absent and JSON null
        // values are skipped.
        String[] keys = { "action", "reason", "guard_result", "success_signal", "failure_result", "cancel_stage",
            "defer_stage",
            "resume_stage", "execution_gate", "did_crash", "renderer_priority_at_exit", "is_task_root",
            "foreground",
            "has_window_focus", "recovery_launch", "reset_launch", "dev_server_mode", "rollout_enabled",
            "recovery_enabled", "rollout_percent", "rollout_bucket", "recovery_attempt",
            "pending_background_recovery", "native_fallback_pending", "native_fallback_visible",
            "recovery_visual_frame_verified", "awaiting_frontend_ready_visual_verification" };
        for (String key : keys) {
            Object value = source.opt(key);
            if (value != null && value != JSONObject.NULL) {
                putSafe(target, key, String.valueOf(value));
            }
        }
    }

    public static void copyNumbers(JSONObject source, JSONObject target) {
        // Copies the listed keys only when the value is a Number, so the -1 from elapsedSince is
        // copied as well.
        String[] keys = { "background_duration_ms", "recovery_duration_ms", "probe_duration_ms",
            "success_duration_ms", "scheduled_delay_ms", "launch_timeout_ms", "frontend_ready_to_visual_ms",
            "frontend_ready_to_timeout_ms", "frontend_ready_to_defer_ms", "frontend_ready_to_cancel_ms",
            "width", "height", "alpha" };
        for (String key : keys) {
            Object value = source.opt(key);
            if (value instanceof Number) {
                putSafe(target, key, value);
            }
        }
    }

    public static void putSafe(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; catching here drops
            // just that field instead of the whole event.
            json.put(key, value);
        } catch (Exception ignored) {
            // A failed put is skipped.
        }
    }

}
