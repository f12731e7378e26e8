/*
 * Waits for the engine's final result by racing engine events against a two-stage timer. The
 * final, error and start-cancelled listeners and the timer coroutine all complete one
 * CompletableDeferred, so whichever completes it first decides the outcome. After initialWaitMs
 * the timer either ends early with ShortFlushEnd or NoSpeech, or shows a loading toast and waits
 * out the rest of maxWaitMs. The finally block cancels the timer, hides any toast and removes all
 * three listeners.
 */
package com.elroren.voice.asr

import com.elroren.voice.FinalAwaitOutcome
import com.elroren.voice.utils.NetworkCache
import com.elroren.voice.utils.globalNetworkCache
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun awaitFinalResult(
    engine: AsrEngine,
    initialWaitMs: Long,
    maxWaitMs: Long,
    hasVoiceActivity: () -> Boolean,
    hasPartial: () -> Boolean,
    getLastPartialLen: (() -> Int)? = null,
    showLoadingToast: () -> (() -> Unit),
    shortOnly: Boolean = false,
    finalLostContext: FinalLostContext? = null,
    networkCache: NetworkCache = globalNetworkCache,
    onExtendedWait: (durationMs: Long) -> Unit = {},
    onTimeout: (durationMs: Long) -> Unit = {},
    onFinalLost: (FinalLostPayload) -> Unit = {},
): FinalAwaitOutcome = coroutineScope {
    val deferred = CompletableDeferred<FinalAwaitOutcome>()
    val startTime = TimeSource.Monotonic.markNow()
    var dismissToast: (() -> Unit)? = null

    val offFinal = engine.on(AsrEngineEvent.final) { payload ->
        deferred.complete(FinalAwaitOutcome.Final(payload))
    }
    val offError = engine.on(AsrEngineEvent.error) { payload ->
        deferred.complete(FinalAwaitOutcome.EngineError(payload))
    }
    val offStartCancelled = engine.on(AsrEngineEvent.startCancelled) {
        deferred.complete(FinalAwaitOutcome.StartCancelled)
    }

    val timeoutJob = launch {
        delay(initialWaitMs)
        if (deferred.isCompleted) return@launch

        // In short mode there is no extended wait, so reaching initialWaitMs without a final
        // simply ends the flush.
        if (shortOnly) {
            deferred.complete(FinalAwaitOutcome.ShortFlushEnd)
            return@launch
        }

        // Audio evidence is any partial text or detected voice; without either, waiting longer
        // cannot help.
        val hasAudioEvidence = hasPartial() || hasVoiceActivity()
        if (!hasAudioEvidence) {
            deferred.complete(FinalAwaitOutcome.NoSpeech)
            return@launch
        }

        onExtendedWait(startTime.elapsedNow().inWholeMilliseconds)
        dismissToast = showLoadingToast()

        // The remaining wait is clamped to zero, so a maxWaitMs below initialWaitMs times out at
        // once; for example, initial 800 and max 3000 wait a further 2200 ms.
        val remainingWaitMs = maxOf(maxWaitMs - initialWaitMs, 0L)
        delay(remainingWaitMs)

        if (!deferred.isCompleted) {
            onTimeout(startTime.elapsedNow().inWholeMilliseconds)
            val captureContext = finalLostContext
            val partialCount = getLastPartialLen?.invoke() ?: 0
            // The lost-final report is sent only when a capture context was given and some partial
            // text arrived; a null length getter counts as zero.
            if (captureContext != null && partialCount > 0) {
                onFinalLost(
                    FinalLostPayload(
                        captureContext.sessionId,
                        partialCount,
                        startTime.elapsedNow().inWholeMilliseconds,
                        networkCache.getCachedNetworkType(),
                        networkCache.getCachedNetworkConnected(),
                        captureContext.path,
                        captureContext.position,
                    ),
                )
            }
            deferred.complete(FinalAwaitOutcome.Timeout)
        }
    }

    try {
        val outcome = deferred.await()
        outcome
    } finally {
        // Cancelling the timer matters when an engine event wins, so the timer cannot later show a
        // toast or call onTimeout.
        timeoutJob.cancel()
        dismissToast?.invoke()
        offFinal()
        offError()
        offStartCancelled()
    }
}
