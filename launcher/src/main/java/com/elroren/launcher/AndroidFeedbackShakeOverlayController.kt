/*
 * Watches for shakes anywhere in the app and opens a feedback overlay activity over the current
 * screen. install creates one shake detector and registers the lifecycle callbacks. bind supplies
 * the repositories, scope and route provider, and its handle removes only that binding. The
 * detector runs only while a binding exists and an activity is resumed; this is rechecked after
 * each lifecycle event and each bind change. A shake either closes an open overlay or captures the
 * host window, stores the route and screenshot in activeLaunch, and starts the overlay, which
 * reads them through currentLaunch and currentBinding.
 */
package com.elroren.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.runtime.Composable

import com.elroren.feature.feedback.FeedbackDraft
import com.elroren.feature.feedback.FeedbackScreenshotCapturer
import com.elroren.feature.feedback.FeedbackShakeDetector
import com.elroren.runtime.CozeRuntimeDepend

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AndroidFeedbackShakeOverlayController {
    private const val TAG = "FeedbackShakeOverlay"

    /**
     * Shake events are posted here, so the overlay checks and the activity start run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var installed = false
    private var shakeDetector: FeedbackShakeDetector? = null
    private var detectorStarted = false
    private var binding: AndroidFeedbackOverlayBinding? = null
    /**
     * This is the last resumed activity that is not the overlay. It stays set while the overlay is
     * resumed, so it remains the shake host.
     */
    private var latestContentActivity: Activity? = null
    private var resumedActivity: Activity? = null
    /**
     * Set when the overlay resumes and cleared when it is destroyed. While it is set, a shake
     * closes the overlay.
     */
    private var overlayActivity: AndroidFeedbackOverlayActivity? = null

    private var activeLaunch: AndroidFeedbackOverlayLaunch? = null

    fun install(application: Application) {
        // The fast check skips the lock. The second check under the lock means that two racing
        // calls still create a single detector and register the callbacks once.
        if (installed) return
        synchronized(this) {
            if (installed) return
            shakeDetector = FeedbackShakeDetector(application) { onShake() }
            application.registerActivityLifecycleCallbacks(ActivityCallbacks)
            installed = true
        }
    }

    internal fun bind(
        repositories: CozeProductionRepositories,
        runtime: CozeRuntimeDepend,
        scope: CoroutineScope,
        mainDispatcher: CoroutineDispatcher,
        currentRouteProvider: () -> String,
        onOpenGallery: (() -> Unit)?,
        screenshotPreview: (@Composable (ByteArray) -> Unit)?,
    ): AndroidFeedbackOverlayBindingHandle {
        val nextBinding = AndroidFeedbackOverlayBinding(
            repositories = repositories,
            runtime = runtime,
            scope = scope,
            mainDispatcher = mainDispatcher,
            currentRouteProvider = currentRouteProvider,
            onOpenGallery = onOpenGallery,
            screenshotPreview = screenshotPreview,
        )
        // Any earlier binding is replaced without being disposed. Disposing its old handle
        // afterwards does nothing, because the reference no longer matches.
        binding = nextBinding
        updateDetectorRegistration()
        return AndroidFeedbackOverlayBindingHandle(nextBinding)
    }

    /** 只按对象引用卸载，避免清掉之后新绑定的回调。 */
    private fun unbind(bound: AndroidFeedbackOverlayBinding) {
        if (binding !== bound) {
            return
        }
        binding = null
        // The open overlay uses this binding, so it is closed before the pending launch is
        // dropped.
        overlayActivity?.finishWithoutAnimation()
        activeLaunch = null
        updateDetectorRegistration()
    }

    private fun onShake() {
        mainHandler.post {
            // A second shake while the overlay is open closes it instead of stacking another one.
            overlayActivity?.let { activity ->
                activity.finishWithoutAnimation()
                return@post
            }
            val currentBinding = binding ?: return@post
            // The last content activity comes first, so the overlay itself is never captured as
            // the host.
            val hostActivity = latestContentActivity ?: resumedActivity ?: return@post
            if (hostActivity.isFinishing) return@post

            currentBinding.scope.launch {
                // Cancellation is rethrown so the launch stops with its scope. Any other capture
                // failure is logged, and feedback opens with a null screenshot.
                val screenshot = runCatching {
                    FeedbackScreenshotCapturer.captureWindowPng(
                        window = hostActivity.window,
                        mainDispatcher = currentBinding.mainDispatcher,
                    )
                }.getOrElse { error ->
                    if (error is CancellationException) throw error
                    Log.w(TAG, "Failed to capture feedback screenshot", error)
                    null
                }
                // This must be set before startActivity, because the overlay reads it through
                // currentLaunch.
                activeLaunch = AndroidFeedbackOverlayLaunch(
                    route = feedbackRouteFor(hostActivity, currentBinding),
                    draft = FeedbackDraft(screenshotPng = screenshot, capturedAtMillis = System.currentTimeMillis()),
                )
                runCatching {
                    hostActivity.startActivity(Intent(hostActivity, AndroidFeedbackOverlayActivity::class.java))
                    // A zero transition makes the overlay appear without animation.
                    hostActivity.overridePendingTransition(0, 0)
                }.onFailure { error ->
                    activeLaunch = null
                    Log.w(TAG, "Failed to start feedback overlay", error)
                }
            }
        }
    }

    private fun feedbackRouteFor(activity: Activity, binding: AndroidFeedbackOverlayBinding): String {
        // A blank route from the provider on MainActivity gives the class name, which already
        // contains itself, so it is returned unchanged. A route of "home" gives "home @ <activity
        // class name>".
        val baseRoute = binding.currentRouteProvider().ifBlank { activity.javaClass.name }
        val activityName = activity.javaClass.name
        return if (baseRoute.contains(activityName)) {
            baseRoute
        } else {
            "$baseRoute @ $activityName"
        }
    }

    internal fun currentBinding(): AndroidFeedbackOverlayBinding? = binding

    internal fun currentLaunch(): AndroidFeedbackOverlayLaunch? = activeLaunch

    private fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
        if (activity is AndroidFeedbackOverlayActivity) {
            overlayActivity = activity
        } else {
            latestContentActivity = activity
        }
        updateDetectorRegistration()
    }

    private fun onActivityPaused(activity: Activity) {
        // The field is cleared only if it still holds this activity, so a newer resumed activity
        // is not lost.
        if (resumedActivity === activity) {
            resumedActivity = null
        }
        updateDetectorRegistration()
    }

    private fun onActivityDestroyed(activity: Activity) {
        if (latestContentActivity === activity) {
            latestContentActivity = null
        }
        if (resumedActivity === activity) {
            resumedActivity = null
        }
        if (overlayActivity === activity) {
            overlayActivity = null
            // The launch belongs to the overlay that is going away, so it is discarded with it.
            activeLaunch = null
        }
        updateDetectorRegistration()
    }

    private fun updateDetectorRegistration() {
        // For example, a binding with no resumed activity (the app is in the background) stops the
        // detector. The next resume starts it again. detectorStarted prevents a repeated start or
        // stop.
        val shouldRun = binding != null && resumedActivity != null
        if (shouldRun && !detectorStarted) {
            shakeDetector?.start()
            detectorStarted = true
        } else if (!shouldRun && detectorStarted) {
            shakeDetector?.stop()
            detectorStarted = false
        }
    }

    class AndroidFeedbackOverlayBindingHandle internal constructor(
        private val binding: AndroidFeedbackOverlayBinding,
    ) {
        fun dispose() {
            unbind(binding)
        }
    }

    /**
     * Only resume, pause and destroy change the controller's state; the other callbacks do
     * nothing.
     */
    object ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            AndroidFeedbackShakeOverlayController.onActivityResumed(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            AndroidFeedbackShakeOverlayController.onActivityPaused(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            AndroidFeedbackShakeOverlayController.onActivityDestroyed(activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit
    }
}
