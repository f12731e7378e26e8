/*
 * Decides whether and when the current user sees a rating prompt, and publishes the chosen prompt
 * through the `presentation` state flow. A candidate arrives either directly through `publish` or
 * later, once the file transfer task it was registered against completes. Each candidate then
 * passes a chain of checks: user, request context, pending exposure, suppression window, gate
 * waits and repository eligibility. Only after all of them does a presentation with a fresh id
 * appear. When the UI reports the prompt shown, the exposure is stored as pending and then
 * recorded, and recovery signals retry recording any pending exposure left behind.
 */
package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptCandidate
import com.elroren.domain.rating.RatingPromptExposure
import com.elroren.domain.rating.RatingPromptRepository
import com.elroren.domain.rating.RatingPromptRequestContext
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RatingPromptCoordinator(
    private val scope: CoroutineScope,
    private val repository: RatingPromptRepository,
    private val currentUserId: StateFlow<String?>,
    private val requestContextProvider: suspend (String) -> RatingPromptRequestContext?,
    private val gate: RatingPromptGate,
    recoverySignals: Flow<Unit>,
    private val fileTransferRepository: FileTransferRepository? = null,
    private val nowMillis: () -> Long,
    private val logWarning: (String) -> Unit = {},
    private val failureReporter: RatingPromptFailureReporter = NoopRatingPromptFailureReporter,
) {
    // Only ever `tryLock`ed, so a candidate published while another is being processed is dropped,
    // not queued.
    private val processingMutex = Mutex()
    // Serializes `onPresented` and recovery so one finishes recording and removing a pending
    // exposure before the other reads it.
    private val exposureMutex = Mutex()
    // Keyed by transfer task id; registering the same id again replaces the earlier candidate.
    private val pendingTransfers = MutableStateFlow<Map<String, PendingRatingPromptCandidate>>(emptyMap())
    // Ids start at 1 and only grow, so `onPresented` and `dismiss` calls carrying an older id are
    // ignored.
    private var nextPresentationId = 0L
    private val mutablePresentation = MutableStateFlow<RatingPromptPresentation?>(null)
    private var recoveryJob: Job? = null
    private var transferJob: Job? = null
    // Set only by `close` and never reset; every entry point checks it.
    private var closed = false

    val presentation: StateFlow<RatingPromptPresentation?> = mutablePresentation

    init {
        recoveryJob = scope.launch {
            recoverySignals.collect {
                recoverPendingExposure()
            }
        }
        // Without a transfer repository, no collector runs and registered candidates are never
        // published by task updates.
        transferJob = fileTransferRepository?.let { repository ->
            scope.launch {
                repository.tasks.collect { tasks ->
                    handleTransferTasks(tasks)
                }
            }
        }
    }

    // The early check avoids launching a coroutine when a prompt is already showing;
    // `processCandidate` repeats it once the lock is held.
    fun publish(candidate: RatingPromptCandidate, source: RatingPromptPublishSource? = null) {
        if (closed || mutablePresentation.value != null) {
            return
        }
        scope.launch {
            if (!processingMutex.tryLock()) {
                return@launch
            }
            try {
                processCandidate(candidate, source)
            } catch (error: Throwable) {
                // Cancellation is rethrown so scope cancellation still stops the coroutine; other
                // errors are logged and reported.
                if (error is CancellationException) {
                    throw error
                }
                logWarning("Process rating prompt candidate failed: ${error.message.orEmpty()}")
                reportFailureSafely(candidate, source, error)
            } finally {
                processingMutex.unlock()
            }
        }
    }

    fun registerTransferCandidate(
        taskId: String,
        candidate: RatingPromptCandidate,
        source: RatingPromptPublishSource? = null,
    ) {
        // Blank task ids are ignored.
        if (closed || taskId.isBlank()) {
            return
        }
        pendingTransfers.update { pending ->
            pending + (taskId to PendingRatingPromptCandidate(candidate, source))
        }
        // Checks the current task list right away, so a transfer that has already finished is
        // handled now and not on the next emission.
        fileTransferRepository?.let { repository ->
            repository.tasks?.value?.let { tasks ->
                handleTransferTasks(tasks)
            }
        }
    }

    internal suspend fun recoverPendingExposure() {
        if (closed) {
            return
        }
        exposureMutex.withLock {
            try {
                // Returning here leaves `withLock`, which releases the mutex.
                val userId = currentUserId.value?.takeIf { it.isNotBlank() } ?: return
                repository.getPendingExposure(userId)?.let { exposure ->
                    recordExposure(exposure)
                }
            } catch (error: Throwable) {
                if (error is CancellationException) {
                    throw error
                }
                logWarning("Recover rating prompt exposure failed: ${error.message.orEmpty()}")
            }
        }
    }

    // Acts only for the presentation currently shown. The exposure is stored as pending before
    // recording, so a failed record leaves it for recovery to retry.
    suspend fun onPresented(id: Long) {
        val presentation = mutablePresentation.value ?: return
        if (presentation.id != id) {
            return
        }
        exposureMutex.withLock {
            try {
                repository.setPendingExposure(presentation.exposure)
                recordExposure(presentation.exposure)
            } catch (error: Throwable) {
                if (error is CancellationException) {
                    throw error
                }
                logWarning("Persist rating prompt exposure failed: ${error.message.orEmpty()}")
            }
        }
    }

    // A stale id leaves a newer presentation in place.
    fun dismiss(id: Long) {
        if (mutablePresentation.value?.id == id) {
            mutablePresentation.value = null
        }
    }

    // Cancels only the two collectors; an in-flight `processCandidate` sees `closed` at its next
    // check and stops.
    fun close() {
        closed = true
        recoveryJob?.cancel()
        transferJob?.cancel()
        pendingTransfers.value = emptyMap()
        mutablePresentation.value = null
    }

    private suspend fun processCandidate(
        candidate: RatingPromptCandidate,
        source: RatingPromptPublishSource?,
    ) {
        if (closed || mutablePresentation.value != null) {
            return
        }
        val userId = currentUserId.value?.takeIf { it.isNotBlank() } ?: return
        val requestContext = requestContextProvider(userId) ?: return
        // A context resolved for a different user is discarded.
        if (requestContext.userId != userId) {
            return
        }
        // An unrecorded exposure blocks new prompts until recovery records it.
        if (repository.getPendingExposure(userId) != null) {
            return
        }
        val suppressUntil = repository.getSuppressUntil(
            userId = userId,
            appVersion = requestContext.appVersion,
        )
        // The window is exclusive: with suppressUntil 10_000, a now of 9_000 stops here, while a
        // now of 10_000 proceeds.
        if (suppressUntil != null && suppressUntil > nowMillis()) {
            return
        }
        // The user may change or the coordinator close during this wait of up to 60 s, so both are
        // rechecked below.
        if (!gate.awaitOpen(GateTimeoutMillis)) {
            return
        }
        if (closed || currentUserId.value != userId) {
            return
        }
        if (mutablePresentation.value != null) {
            return
        }
        // On failure, nothing is suppressed, so a later candidate asks again.
        val eligibility = repository.check(candidate, requestContext).getOrElse { error ->
            logWarning("Check rating prompt eligibility failed: ${error.message.orEmpty()}")
            val exceptionToReport = error
            reportFailureSafely(candidate, source, exceptionToReport)
            return
        }
        if (!eligibility.allowPopup) {
            // A refusal sets a suppression deadline only when `checkFrozenMillis` is positive.
            eligibility.checkFrozenMillis
                ?.takeIf { it > 0 }
                ?.let { checkFrozenMillis ->
                    repository.setSuppressUntil(
                        userId = userId,
                        appVersion = requestContext.appVersion,
                        timestampMillis = nowMillis().saturatedPlus(checkFrozenMillis),
                    )
                }
            return
        }
        // The wait has a floor of 500: a `maxWaitMillis` of 200 waits 500, while 2_000 waits
        // 2_000.
        val loadingTimeoutMillis = eligibility.maxWaitMillis.coerceAtLeast(RatingPromptMinTimeoutMillis)
        if (!gate.awaitOpen(loadingTimeoutMillis)) {
            return
        }
        if (closed || currentUserId.value != userId || mutablePresentation.value != null) {
            return
        }
        // Only this method changes the counter, and it runs under `processingMutex`.
        nextPresentationId += 1
        mutablePresentation.value = RatingPromptPresentation(
            id = nextPresentationId,
            candidate = candidate,
            exposure = eligibility.exposure,
        )
    }

    private suspend fun recordExposure(exposure: RatingPromptExposure) {
        // If recording fails, the pending exposure and old suppression stay as they are, so
        // recovery retries later.
        val frozenMillis = repository.record(exposure).getOrElse { error ->
            logWarning("Record rating prompt exposure failed: ${error.message.orEmpty()}")
            return
        }
        repository.setSuppressUntil(
            userId = exposure.userId,
            appVersion = exposure.appVersion,
            timestampMillis = nowMillis().saturatedPlus(frozenMillis),
        )
        // Removed last, so a failure in the earlier steps keeps the exposure pending.
        repository.removePendingExposure(exposure.userId)
    }

    // Tasks that are missing or still running keep their candidates waiting. `publish` only
    // launches a coroutine, so this returns without blocking.
    internal fun handleTransferTasks(tasks: List<FileTransferTask>) {
        pendingTransfers.value.forEach { (taskId, _) ->
            when (tasks.firstOrNull { it.id == taskId }?.status) {
                FileTransferStatus.Completed -> {
                    removeTransferCandidate(taskId)?.let { pending ->
                        publish(pending.candidate, pending.source)
                    }
                }
                FileTransferStatus.Failed,
                FileTransferStatus.Cancelled -> removeTransferCandidate(taskId)
                else -> Unit
            }
        }
    }

    private fun removeTransferCandidate(taskId: String): PendingRatingPromptCandidate? {
        var removed: PendingRatingPromptCandidate? = null
        // `update` may rerun the lambda, and `removed` is reassigned on each run, so it reflects
        // the run that was committed. Only one concurrent caller gets the candidate back.
        pendingTransfers.update { pending ->
            removed = pending[taskId]
            if (removed == null) {
                pending
            } else {
                pending - taskId
            }
        }
        return removed
    }

    private fun reportFailureSafely(
        candidate: RatingPromptCandidate,
        source: RatingPromptPublishSource?,
        error: Throwable,
    ) {
        // Failures without a source are logged only, never reported.
        if (source == null) {
            return
        }
        try {
            failureReporter.report(
                RatingPromptProcessingFailure(
                    source = source,
                    path = candidate.trackingContext.prePage,
                    error = error,
                ),
            )
        } catch (_: Throwable) {
            // Failures thrown by the reporter are ignored.
        }
    }

    private companion object {
        /**
         * Fixed limit for the first gate wait; the second wait comes from eligibility but is never
         * shorter than 500.
         */
        const val GateTimeoutMillis: Long = 60_000L
        const val RatingPromptMinTimeoutMillis: Long = 500L
    }
}
