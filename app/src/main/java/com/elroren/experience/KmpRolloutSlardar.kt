/*
 * Starts the APM SDK for a device id and reports rollout results to it as monitor events. The
 * public entry points hand their work to the main thread through runOnMainThread, and the shared
 * fields pendingDeviceId and startDeviceId are written there. initialize must succeed in
 * initializing ApmDelegate before a start can run. A start requested earlier waits in
 * pendingDeviceId until then. Starting is driven by startRecovery, which calls startOnMainThread
 * and, through onReady, flushes the queued results through sendRolloutResult, which declines with
 * false until startRecovery is ready.
 */
package com.elroren.experience

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.apm.Apm
import com.bytedance.apm.ApmAgent
import com.bytedance.apm.config.ApmInitConfig
import com.bytedance.apm.config.ApmStartConfig
import com.bytedance.apm.core.IDynamicParams
import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.apm.listener.IApmStartListener
import com.bytedance.applog.AppLog
import com.bytedance.monitor.util.thread.AsyncTaskUtil
import com.elroren.core.platform.account.AppLogHelper
import org.json.JSONObject

/**
 * Returns null for non-numeric text and for zero or negative ids; for example "0" gives null and
 * "12" gives 12.
 */
internal fun parseSlardarAid(rawAppId: String): Int? {
    val appId = rawAppId.toIntOrNull() ?: return null
    return appId.takeIf { it > 0 }
}

/**
 * Builds a new empty map on each call, so getCommonParams adds no extra parameters.
 */
internal fun createSlardarCommonParams(): Map<String, String> = mutableMapOf()

internal object KmpRolloutSlardar {
    private const val TAG = "KmpRolloutSlardar"
    // Report, settings and exception endpoint lists are passed unchanged to the SDK start config.
    private val reportUrls = listOf(
        "https://mon.monitor-one.example/monitor/collect/batch/",
        "https://mon.monitor-two.example/monitor/collect/batch/",
    )
    private val configUrls = listOf(
        "https://mon.monitor-one.example/monitor/appmonitor/v5/batch_settings",
        "https://monsetting.monitor-two.example/monitor/appmonitor/v5/batch_settings",
    )
    private val exceptionUrls = listOf("https://mon.monitor-one.example/monitor/collect/c/exception")
    // Main-looper handler used both to move work onto the main thread and to schedule the watchdog
    // runnables.
    private val mainHandler = Handler(Looper.getMainLooper())
    // Holds results until they can be sent; sendRolloutResult returning false means that entry was
    // not delivered.
    private val pendingRolloutResults = SlardarRolloutQueue(
        send = ::sendRolloutResult,
        diagnose = { fields, t ->
            Log.w(TAG, "event=kmp_rollout_slardar $fields", t)
        }
    )
    // Device id kept when a start is asked for before ApmDelegate is initialized; initialize
    // replays it and then clears it.
    private var pendingDeviceId: String? = null
    // Read by the start lambda below, so it must be set before startRecovery.startIfNeeded is
    // called.
    private var startDeviceId: String = ""
    // The schedule lambda throws IllegalStateException when postDelayed is refused, and otherwise
    // returns a function that removes that runnable.
    private val startRecovery = SlardarStartRecovery(
        schedule = { delayMillis, block ->
            val runnable = Runnable(block)
            check(mainHandler.postDelayed(runnable, delayMillis)) { "Slardar watchdog dispatch failed" }
            // Handle that cancels the scheduled watchdog.
            val cancel = { mainHandler.removeCallbacks(runnable) }
            cancel
        },
        afterSdkStartTask = { block ->
            checkNotNull(AsyncTaskUtil.getAsyncTaskManagerInstance())
                .post(AsyncTaskUtil.wrapLightWeightTask("CozeSlardarStartCheck") {
                    // The check runs as an async task, so its block is sent back to the main
                    // thread.
                    runOnMainThread("start_check", block)
                })
        },
        start = { retry, completed -> startOnMainThread(startDeviceId, retry, completed) },
        onReady = { flushPendingRolloutResults() },
        observer = { transition ->
            Log.i(
                TAG,
                "event=kmp_rollout_slardar machine_id=${transition.machineId} from_state=${transition.fromState} event_name=${transition.event} to_state=${transition.toState} outcome=${transition.outcome} revision=${transition.stateRevision} attempt=${transition.requestGeneration}"
            )
        },
        diagnose = { fields, t ->
            Log.w(TAG, "event=kmp_rollout_slardar $fields", t)
        }
    )

    // A failed init is logged and swallowed; isInited then stays false and any deferred device id
    // keeps waiting.
    fun initialize(context: Context) {
        runOnMainThread("initialize") {
            val delegate = ApmDelegate.getInstance()
            if (!delegate.isInited) {
                runCatching {
                    delegate.init(
                        context.applicationContext,
                        ApmInitConfig.builder().cacheBufferCount(1100).build(),
                    )
                }.onFailure {
                    Log.w(TAG, "Failed to initialize native Slardar", it)
                }
            }
            // The pending id is cleared before starting, so a later initialize call does not
            // replay it.
            pendingDeviceId
                ?.takeIf { delegate.isInited }
                ?.let {
                    pendingDeviceId = null
                    startIfNeededOnMainThread(it)
                }
        }
    }

    fun startIfNeeded(deviceId: String) {
        // Blank ids are dropped before dispatch; startIfNeededOnMainThread checks again for the
        // calls that reach it directly.
        if (deviceId.isBlank()) return
        runOnMainThread("start") { startIfNeededOnMainThread(deviceId) }
    }

    fun reportRolloutResult(deviceId: String, rolloutResult: String, remoteOutcome: String) {
        runOnMainThread("report") {
            // The caller's id is used only to trigger a start; sendRolloutResult reads the device
            // id from AppLogHelper instead.
            if (!startRecovery.isReady) startIfNeededOnMainThread(deviceId)
            pendingRolloutResults.submit(PendingRolloutResult(rolloutResult, remoteOutcome))
        }
    }

    // Cases in order: when ready, flush the queue; when the delegate is not initialized, defer;
    // otherwise record the id and let startRecovery start.
    private fun startIfNeededOnMainThread(deviceId: String) {
        if (deviceId.isBlank()) return
        if (startRecovery.isReady) {
            pendingDeviceId = null
            flushPendingRolloutResults()
            return
        }
        if (!ApmDelegate.getInstance().isInited) {
            pendingDeviceId = deviceId
            Log.w(TAG, "event=kmp_rollout_slardar operation=start outcome=deferred reason=not_initialized")
            return
        }
        startDeviceId = deviceId
        startRecovery.startIfNeeded()
    }

    // If the app id fails to parse, this returns without calling completed.
    private fun startOnMainThread(deviceId: String, retry: Boolean, completed: () -> Unit) {
        val aid = parseSlardarAid("8705") ?: run {
            Log.w(TAG, "event=kmp_rollout_slardar operation=start outcome=error error_kind=invalid_app_id")
            return
        }
        // On a retry, the running instance is stopped before it is started again.
        if (retry) Apm.getInstance().stop()
        Apm.getInstance().start(
            ApmStartConfig.builder()
                .aid(aid)
                .appVersion("3.5.2")
                .channel(AppLogHelper.getChannel())
                .updateVersionCode("1001")
                .deviceId(deviceId)
                .releaseBuild("305020100")
                .defaultReportUrls(reportUrls)
                .configFetchUrl(configUrls)
                .exceptionLogDefaultReportUrls(exceptionUrls)
                .useDefaultMelveRenImpl(true)
                .apmStartListener(object : IApmStartListener {
                    override fun onStartComplete() {
                        // The completion signal is routed to the main thread before completed
                        // runs.
                        runOnMainThread("start_complete", completed)
                    }

                    override fun onReady() = Unit
                })
                .dynamicParams(object : IDynamicParams {
                    override fun getUid(): Long =
                        AppLogHelper.getUserId().toLongOrNull() ?: 0L

                    override fun getSessionId(): String =
                        runCatching { AppLog.getSessionId().orEmpty() }.getOrDefault("")

                    override fun getCommonParams(): Map<String, String> = createSlardarCommonParams()
                })
                .build(),
        )
    }

    private fun flushPendingRolloutResults() {
        pendingRolloutResults.flush()
    }

    // Returns false without sending when startRecovery is not ready or the device id is blank;
    // otherwise it emits one event with a count of 1 and returns true.
    private fun sendRolloutResult(pending: PendingRolloutResult): Boolean {
        if (!startRecovery.isReady) return false
        val deviceId = AppLogHelper.getDid().orEmpty()
        if (deviceId.isBlank()) return false
        ApmAgent.monitorEvent(
            "app_kmp_rollout_result",
            JSONObject()
                .put("platform", "android")
                .put("experiment_key", "app_kmp_rollout_android")
                .put("rollout_result", pending.rolloutResult)
                .put("remote_outcome", pending.remoteOutcome),
            JSONObject().put("event_count", 1),
            JSONObject().put("device_id", deviceId),
        )
        return true
    }

    // Runs the block inline on the main looper; otherwise it posts it, and a refused post is
    // logged and the block never runs.
    private fun runOnMainThread(operation: String, block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else if (!mainHandler.post { block() }) {
            Log.w(TAG, "event=kmp_rollout_slardar operation=$operation outcome=error error_kind=dispatch_failed")
        }
    }
}
