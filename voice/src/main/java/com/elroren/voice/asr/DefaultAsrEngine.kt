/*
 * Turns an ASR manager's volume, result, error and start-cancelled callbacks into typed multicast
 * events, passing them on only while a session is consuming and the engine is not destroyed.
 * startSession checks permission, resets per-session state, starts wave recording and then
 * recognition, stopping recording again if the start fails. A final result, an error or a start
 * cancellation ends consuming, so later callbacks are dropped. forceAbort, onAppInactive and
 * destroy clear consuming synchronously and release the manager on the coroutine scope. Partial
 * results are timed so that at most one gap of 2000 ms or more is reported per session.
 */
package com.elroren.voice.asr

import com.elroren.voice.VoiceTechnicalEvent
import com.elroren.voice.VoiceTechnicalEventKind
import com.elroren.voice.VoiceTechnicalEventReporter
import com.elroren.voice.managers.WaveManager
import com.elroren.voice.NoopVoiceTechnicalEventReporter
import com.elroren.voice.utils.NetworkCache
import com.elroren.voice.utils.VoiceNetworkStatusProvider
import com.elroren.voice.utils.globalNetworkCache
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * AsrEngine 默认实现 — 包装 AsrManager，纯适配。
 */
class DefaultAsrEngine(
    private val manager: AsrManager,
    private val permissionChecker: VoicePermissionChecker,
    private val scope: CoroutineScope,
    private val networkStatusProvider: VoiceNetworkStatusProvider? = null,
    private val networkCache: NetworkCache = globalNetworkCache,
    override val waveManager: WaveManager = WaveManager(scope),
    private val onPartialGap: (PartialGapPayload) -> Unit = {},
    private val technicalReporter: VoiceTechnicalEventReporter = NoopVoiceTechnicalEventReporter,
) : AsrEngine {

    // 多播监听表。
    private val listeners = mutableMapOf<AsrEngineEvent<*>, MutableSet<(Any?) -> Unit>>()

    // ==== 每会话状态 ====
    private var token = 0
    // Handlers forward callbacks only while this is true; startSession sets it, and any terminal
    // callback or stop path other than stop clears it.
    private var consuming = false
    // Once set it is never cleared, so startSession always fails and every callback is dropped
    // from then on.
    private var destroyed = false
    // Keeps voiceActivity to at most one emission per session.
    private var voiceActivityFired = false

    private var meta: SessionMeta? = null
    // Null until the first partial of a session, so the first partial never measures a gap.
    private var lastPartialMark: TimeMark? = null
    private var partialCount = 0
    private var gapReported = false

    init {
        // Registered once in init for the engine's lifetime; the per-session flags inside each
        // handler do the filtering.
        manager.addVolumeLevelListener(::handleVolume)
        manager.addResultListener(::handleResult)
        manager.addErrorListener(::handleError)
        manager.addStartCancelledListener(::handleStartCancelled)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> on(event: AsrEngineEvent<T>, listener: (T) -> Unit): () -> Unit {
        // The unchecked cast holds because emit only passes a payload typed by the same event key.
        val typed = listener as (Any?) -> Unit
        listeners.getOrPut(event, ::mutableSetOf).add(typed)
        // The returned closure removes this exact function reference; because listeners sit in a
        // set, the same function registered twice is kept once.
        return { listeners[event]?.remove(typed) }
    }

    override suspend fun startSession(reqParams: String, meta: SessionMeta?): StartSessionResult {
        if (destroyed) return StartSessionResult.Failure(StartSessionFailureReason.engine)

        val permission = permissionChecker.checkAndRequestPermission()
        // A permission that was only just requested also fails this attempt, even when its state
        // is true.
        if (!permission.state || permission.step == "request") {
            return StartSessionResult.Failure(StartSessionFailureReason.permission)
        }

        // Subscribes before the session so the network type cached here can be read into a
        // partial-gap payload.
        networkStatusProvider?.let { networkCache.ensureNetworkSubscribed(it) }

        // 重置会话状态
        token++
        voiceActivityFired = false
        // Set before startRecognition so callbacks that arrive during the start are already
        // forwarded.
        consuming = true
        this.meta = meta
        lastPartialMark = null
        partialCount = 0
        gapReported = false

        // Recording starts first; both failure branches below stop it again so it does not outlive
        // a failed start.
        waveManager.startRecording()

        return try {
            val ok = manager.startRecognition(reqParams)
            if (!ok) {
                consuming = false
                waveManager.stopRecording()
                return StartSessionResult.Failure(StartSessionFailureReason.engine)
            }
            StartSessionResult.Success
        } catch (_: Throwable) {
            // A thrown start is handled the same way as a false return.
            consuming = false
            waveManager.stopRecording()
            StartSessionResult.Failure(StartSessionFailureReason.engine)
        }
    }

    override suspend fun stop() {
        try {
            // Leaves consuming set, so a final result or error delivered after stopping is still
            // emitted.
            manager.stopRecognition()
        } catch (throwable: Throwable) {
            // stop 失败不抛，但记技术上报。
            reportInfo("voice-input-v2:stop-ignored-sync-error", throwable.message ?: "")
        }
    }

    // Clears consuming before the asynchronous stop, so no callback arriving during teardown
    // reaches listeners.
    override fun forceAbort() {
        // 立即阻断回调，保证调用方的 cleanup 路径不能被 SDK 的后续回调打断。
        token++
        consuming = false
        waveManager.stopRecording()

        // 后台 abort 释放 SDK 句柄。
        scope.launch {
            try {
                manager.stopRecognition()
            } catch (throwable: Throwable) {
                // forceAbort 永不抛。同步错被吞，但记 info 技术上报。
                reportInfo("voice-input-v2:stop-ignored-sync-error", throwable.message ?: "")
            }
        }
    }

    fun onAppInactive() {
        // Acts only during a live session; unlike forceAbort it leaves the wave manager running
        // and drops stop errors without a report.
        if (!consuming) return
        consuming = false
        scope.launch {
            try {
                manager.stopRecognition()
            } catch (_: Throwable) {
            }
        }
    }

    fun destroy() {
        // Flags are set before the launched teardown, so callbacks racing with it are dropped.
        destroyed = true
        consuming = false
        waveManager.destroy()
        scope.launch {
            if (manager.isListening) {
                try {
                    manager.stopRecognition()
                } catch (_: Throwable) {
                }
            }
            try {
                manager.destroy()
            } catch (throwable: Throwable) {
                reportError("voice-input-v2:asr-cleanup", throwable)
            }
        }
        // Runs synchronously, before the launched cleanup above is guaranteed to have run.
        listeners.clear()
    }

    override fun dispose() = destroy()

    private fun reportInfo(message: String, reason: String) {
        technicalReporter.report(
            VoiceTechnicalEvent(
                name = message,
                properties = mapOf("reason" to reason),
                kind = VoiceTechnicalEventKind.INFO,
            ),
        )
    }

    private fun reportError(message: String, throwable: Throwable) {
        technicalReporter.report(
            VoiceTechnicalEvent(
                name = message,
                kind = VoiceTechnicalEventKind.ERROR,
                error = throwable,
            ),
        )
    }

    // ==== 内部：SDK 回调处理 ====

    private fun handleVolume(vol: AsrVolumeLevel) {
        if (!consuming || destroyed) return
        // An unparseable level returns early, skipping the event and the wave manager update.
        val level = vol.volumeLevel.toDoubleOrNull() ?: return
        // 过滤 NaN / Infinity。
        if (!level.isFinite()) return
        emit(AsrEngineEvent.volume, level)

        // With a threshold of 0.5 and levels 0.2, 0.6, 0.9, voiceActivity fires once, at 0.6.
        if (!voiceActivityFired && level >= waveManager.threshold) {
            voiceActivityFired = true
            emit(AsrEngineEvent.voiceActivity, Unit)
        }
        waveManager.onVoiceDetected(vol.volumeLevel)
    }

    private fun handleResult(result: AsrResult) {
        if (!consuming || destroyed) return
        val text = result.text
        if (result.isFinal) {
            // Ends the session, so later partials or errors from the SDK are ignored.
            consuming = false
            emit(AsrEngineEvent.final, text)
        } else {
            val now = TimeSource.Monotonic.markNow()
            val intervalMs = lastPartialMark?.elapsedNow()?.inWholeMilliseconds
            partialCount += 1
            // Partials at 0 s, 1.5 s and 4 s give intervals of 1500 and 2500 ms, so the gap is
            // reported on the third with gapMs 2500 and partialCountSoFar 3.
            if (intervalMs != null && !gapReported && intervalMs >= PARTIAL_GAP_THRESHOLD_MS) {
                gapReported = true
                onPartialGap(
                    PartialGapPayload(
                        sessionId = meta?.sessionId ?: "unknown",
                        gapMs = intervalMs,
                        partialCountSoFar = partialCount,
                        networkType = networkCache.getCachedNetworkType(),
                    ),
                )
            }
            // Updated after the comparison, so each interval is measured between consecutive
            // partials.
            lastPartialMark = now
            emit(AsrEngineEvent.partial, text)
        }
    }

    private fun handleError(message: String) {
        if (!consuming || destroyed) return
        consuming = false
        emit(AsrEngineEvent.error, message)
    }

    private fun handleStartCancelled() {
        if (!consuming || destroyed) return
        consuming = false
        emit(AsrEngineEvent.startCancelled, Unit)
    }

    private fun <T> emit(event: AsrEngineEvent<T>, payload: T) {
        // An event with no registered listeners is dropped.
        val set = listeners[event] ?: return
        // toList() 复制一份再迭代，避免 listener 里 unsubscribe 自己时 ConcurrentModification。
        set.toList().forEach { it(payload) }
    }

    companion object {
        private const val PARTIAL_GAP_THRESHOLD_MS = 2000L
    }
}
