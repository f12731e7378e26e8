/*
 * Runs Android startup in two stages around a privacy-consent gate and publishes progress as a
 * readiness flow. Each public entry point reads readiness under one lock and then does one of
 * three things: launches an attempt in processScope, returns the attempt already running, or
 * returns an already-completed result. A full attempt runs the immediate stage, then either stops
 * at NeedsConsent or runs the after-consent stage. startAfterConsent persists consent and runs
 * only the second stage.
 */
package com.elroren.app

import com.elroren.launcher.LaunchStageResult
import com.elroren.launcher.LaunchTaskStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AndroidPrivacyStartupCoordinator(
    private val processScope: CoroutineScope,
    private val hasPrivacyConsent: () -> Boolean,
    private val persistPrivacyConsent: () -> Unit,
    private val startImmediately: suspend () -> LaunchStageResult,
    private val startAfterConsent: suspend () -> LaunchStageResult,
) {
    /**
     * Guards readiness transitions, activeAttempt and the trace counters; coroutine bodies take it
     * again through the synchronized publish helpers.
     */
    private val lock = Any()
    private val mutableReadiness =
        MutableStateFlow(AndroidPrivacyStartupReadiness.NotStarted)
    /**
     * Returned to callers while readiness is Initializing; it is assigned in the same locked call
     * that sets Initializing.
     */
    private var activeAttempt: Deferred<Result<Unit>>? = null
    /**
     * Counts every full attempt, retries included; only read by trace.
     */
    private var fullAttemptCount = 0
    private var consentRequired = false

    val readiness: StateFlow<AndroidPrivacyStartupReadiness> =
        mutableReadiness.asStateFlow()

    fun trace(): AndroidPrivacyStartupTrace = synchronized(lock) {
        AndroidPrivacyStartupTrace(
            fullAttemptCount = fullAttemptCount,
            consentRequired = consentRequired,
        )
    }

    /**
     * NeedsConsent also yields success here, so callers must read readiness to learn that consent
     * is still pending.
     */
    fun prepare(): Deferred<Result<Unit>> = synchronized(lock) {
        when (mutableReadiness.value) {
            AndroidPrivacyStartupReadiness.NotStarted,
            AndroidPrivacyStartupReadiness.Failed -> startFullAttemptLocked()
            AndroidPrivacyStartupReadiness.Initializing -> requireNotNull(activeAttempt)
            AndroidPrivacyStartupReadiness.NeedsConsent,
            AndroidPrivacyStartupReadiness.Ready -> completedSuccess()
        }
    }

    fun startAfterConsent(): Deferred<Result<Unit>> = synchronized(lock) {
        when (mutableReadiness.value) {
            AndroidPrivacyStartupReadiness.NotStarted ->
                completedFailure(
                    IllegalStateException("Android startup preparation has not started"),
                )
            AndroidPrivacyStartupReadiness.NeedsConsent -> {
                try {
                    // If persisting throws, the privacy stage never starts and readiness becomes
                    // Failed.
                    persistPrivacyConsent()
                    startPrivacyAttemptLocked()
                } catch (cause: Throwable) {
                    publishFailedLocked()
                    completedFailure(cause)
                }
            }
            AndroidPrivacyStartupReadiness.Initializing -> requireNotNull(activeAttempt)
            AndroidPrivacyStartupReadiness.Ready -> completedSuccess()
            AndroidPrivacyStartupReadiness.Failed ->
                completedFailure(
                    IllegalStateException("Android startup failed; retry before continuing"),
                )
        }
    }

    /**
     * Unlike prepare, retry from NeedsConsent reruns both stages and checks hasPrivacyConsent
     * again.
     */
    fun retry(): Deferred<Result<Unit>> = synchronized(lock) {
        when (mutableReadiness.value) {
            AndroidPrivacyStartupReadiness.NotStarted,
            AndroidPrivacyStartupReadiness.Failed,
            AndroidPrivacyStartupReadiness.NeedsConsent -> startFullAttemptLocked()
            AndroidPrivacyStartupReadiness.Initializing -> requireNotNull(activeAttempt)
            AndroidPrivacyStartupReadiness.Ready -> completedSuccess()
        }
    }

    // Caller must hold [lock].
    private fun startFullAttemptLocked(): Deferred<Result<Unit>> {
        fullAttemptCount += 1
        publishInitializingLocked()
        // When the immediate stage fails or consent is missing, that stage's own result is
        // returned, so stopping at NeedsConsent still completes with success.
        return processAttemptLocked {
            val immediateResult = executeStage("IMMEDIATE", startImmediately)
            if (immediateResult.isFailure) {
                publishFailed()
            } else if (!hasPrivacyConsent()) {
                publishNeedsConsent()
            } else {
                return@processAttemptLocked executePrivacyStage()
            }
            immediateResult
        }
    }

    private fun startPrivacyAttemptLocked(): Deferred<Result<Unit>> {
        publishInitializingLocked()
        return processAttemptLocked { executePrivacyStage() }
    }

    private suspend fun executePrivacyStage(): Result<Unit> =
        executeStage("AFTER_PRIVACY", startAfterConsent).onSuccess {
            publishReady()
        }.onFailure {
            publishFailed()
        }

    private fun processAttemptLocked(
        block: suspend () -> Result<Unit>,
    ): Deferred<Result<Unit>> {
        // LAZY start lets activeAttempt be assigned before the body runs; because the lock is held
        // here, the body's synchronized publishes wait until the calling method returns.
        val deferred = processScope.async(start = CoroutineStart.LAZY) {
            try {
                block()
            } catch (cause: Throwable) {
                publishFailed()
                Result.failure(cause)
            }
        }
        activeAttempt = deferred
        deferred.start()
        return deferred
    }

    private suspend fun executeStage(
        stageName: String,
        execute: suspend () -> LaunchStageResult,
    ): Result<Unit> = try {
        val result = execute()
        // A stage passes only if every task is SUCCEEDED or SKIPPED_ALREADY_SUCCEEDED; for
        // example, if the second of three tasks has any other status, its id and status form the
        // message and its failure becomes the cause.
        val blockingTask = result.taskResults.firstOrNull { task ->
            task.status !in setOf(
                LaunchTaskStatus.SUCCEEDED,
                LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED,
            )
        }
        when {
            // An empty task list fails even though no task blocked.
            result.taskResults.isEmpty() -> Result.failure(
                IllegalStateException("Android launch stage $stageName returned no task results"),
            )
            blockingTask != null -> Result.failure(
                IllegalStateException(
                    "Android launch task ${blockingTask.taskId} finished with ${blockingTask.status}",
                    blockingTask.failure,
                ),
            )
            else -> Result.success(Unit)
        }
    } catch (cause: Throwable) {
        // Throws from execute are returned, not rethrown; callers publish Failed from the Result.
        Result.failure(cause)
    }

    private fun publishInitializingLocked() {
        // Ready is never downgraded by these publishers, so a late failure or re-initialization
        // leaves it in place.
        if (mutableReadiness.value != AndroidPrivacyStartupReadiness.Ready) {
            mutableReadiness.value = AndroidPrivacyStartupReadiness.Initializing
        }
    }

    private fun publishNeedsConsent() = synchronized(lock) {
        if (mutableReadiness.value != AndroidPrivacyStartupReadiness.Ready) {
            // Stays true once set, even after consent leads to Ready.
            consentRequired = true
            mutableReadiness.value = AndroidPrivacyStartupReadiness.NeedsConsent
        }
    }

    private fun publishReady() = synchronized(lock) {
        mutableReadiness.value = AndroidPrivacyStartupReadiness.Ready
    }

    /**
     * Usable elsewhere in the module to force Failed; does nothing once Ready.
     */
    internal fun publishFailed() = synchronized(lock) {
        publishFailedLocked()
    }

    private fun publishFailedLocked() {
        if (mutableReadiness.value != AndroidPrivacyStartupReadiness.Ready) {
            mutableReadiness.value = AndroidPrivacyStartupReadiness.Failed
        }
    }

    /**
     * A new completed Deferred each call, never stored as activeAttempt.
     */
    private fun completedSuccess(): Deferred<Result<Unit>> =
        CompletableDeferred(Result.success(Unit))

    private fun completedFailure(cause: Throwable): Deferred<Result<Unit>> =
        CompletableDeferred(Result.failure(cause))
}
