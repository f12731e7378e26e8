/*
 * Runs post-redeem polling as a coroutine that refreshes the commerce snapshot, first at once and
 * then every pollIntervalMillis, until it differs from the initial one, the request gate rejects
 * the token, or five minutes pass. Every refresh and outcome is sent to the redeem code repository
 * as a Poll diagnostic tagged with one trace id shared by the whole run. The gate is rechecked
 * around each suspension point, so a superseded request or a scope change ends polling.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.RedeemDiagnosticAction
import com.elroren.domain.commerce.RedeemDiagnosticEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The returned Job belongs to the receiver scope, so cancelling either one stops polling.
 */
internal fun CoroutineScope.launchSettingsRedeemRefreshPolling(
    requestToken: RedeemCodeRequestToken,
    initialSnapshot: RedeemCommerceRefreshSnapshot?,
    context: SettingsRedeemRefreshPollingContext,
): Job = launch {
    // A token that is already stale exits before any diagnostic is sent, so no poll_started event
    // is emitted for it.
    if (!context.requestGate.canApply(requestToken, context.isCurrentScope())) return@launch
    // A blank trace id is replaced once here, so every event of this run carries the same
    // generated id.
    val traceId = context.traceId().ifBlank { newRedeemDiagnosticId("trace") }
    context.redeemCodeRepository.reportDiagnostic(
        redeemPollingDiagnosticEvent(
            traceId = traceId,
            stage = "poll_started",
            result = "started",
            isRootUser = context.isRootUser(),
            redeemScope = context.redeemScope,
        ),
    )
    // The five-minute limit is measured from this point, so the immediate first refresh counts
    // against it.
    val startedAtMillis = currentSettingsTimeMillis()

    // Returns true only when the refreshed snapshot should stop polling; the gate is checked
    // before and after the refresh, so a result arriving after the request was superseded is
    // dropped silently.
    suspend fun refreshAndDetectActivation(): Boolean {
        if (!context.requestGate.canApply(requestToken, context.isCurrentScope())) return false
        val refreshedSnapshot = context.refreshSnapshot(requestToken)
        if (!context.requestGate.canApply(requestToken, context.isCurrentScope())) return false
        if (refreshedSnapshot.isFailure) {
            // Cancellation carried inside the Result is rethrown, so cancelling the coroutine ends
            // it instead of being logged as poll_refresh_failed.
            refreshedSnapshot.exceptionOrNull()?.let { exception ->
                if (exception is CancellationException) throw exception
            }
            context.redeemCodeRepository.reportDiagnostic(
                redeemPollingDiagnosticEvent(
                    traceId = traceId,
                    stage = "poll_refresh_failed",
                    result = "failure",
                    isRootUser = context.isRootUser(),
                    redeemScope = context.redeemScope,
                ),
            )
            // A failed refresh does not end polling; the loop keeps retrying until the limit or
            // cancellation.
            return false
        }
        val refreshed = refreshedSnapshot.getOrThrow()
        return if (redeemRefreshShouldStop(initialSnapshot, refreshed)) {
            context.redeemCodeRepository.reportDiagnostic(
                redeemPollingDiagnosticEvent(
                    traceId = traceId,
                    stage = "poll_snapshot_changed",
                    result = "success",
                    isRootUser = context.isRootUser(),
                    redeemScope = context.redeemScope,
                ),
            )
            true
        } else {
            false
        }
    }

    // The first check runs without any delay, so an already-applied redeem ends polling at once.
    if (refreshAndDetectActivation()) return@launch
    if (!context.requestGate.canApply(requestToken, context.isCurrentScope())) {
        context.redeemCodeRepository.reportDiagnostic(
            redeemPollingDiagnosticEvent(
                traceId = traceId,
                stage = "poll_cancelled",
                result = "cancelled",
                isRootUser = context.isRootUser(),
                redeemScope = context.redeemScope,
            ),
        )
        return@launch
    }

    // Polling gives up five minutes after it started.
    while (currentSettingsTimeMillis() - startedAtMillis < 300_000L) {
        // The elapsed time is tested before this delay, so the last refresh can start up to one
        // interval after five minutes.
        delay(context.pollIntervalMillis)
        if (!context.requestGate.canApply(requestToken, context.isCurrentScope())) {
            context.redeemCodeRepository.reportDiagnostic(
                redeemPollingDiagnosticEvent(
                    traceId = traceId,
                    stage = "poll_cancelled",
                    result = "cancelled",
                    isRootUser = context.isRootUser(),
                    redeemScope = context.redeemScope,
                ),
            )
            break
        }
        context.redeemCodeRepository.reportDiagnostic(
            redeemPollingDiagnosticEvent(
                traceId = traceId,
                stage = "poll_tick",
                result = "started",
                isRootUser = context.isRootUser(),
                redeemScope = context.redeemScope,
            ),
        )
        if (refreshAndDetectActivation()) break
    }
    // Only runs still accepted by the gate and past the limit report a timeout; a cancelled run
    // has already reported poll_cancelled and fails the gate here.
    if (context.requestGate.canApply(requestToken, context.isCurrentScope()) &&
        currentSettingsTimeMillis() - startedAtMillis >= 300_000L
    ) {
        context.redeemCodeRepository.reportDiagnostic(
            redeemPollingDiagnosticEvent(
                traceId = traceId,
                stage = "poll_timeout",
                result = "timeout",
                isRootUser = context.isRootUser(),
                redeemScope = context.redeemScope,
            ),
        )
    }
}

/**
 * Builds a Poll-action event with an empty second argument, leaving only trace id, stage and
 * result to tell events apart.
 */
private fun redeemPollingDiagnosticEvent(
    traceId: String,
    stage: String,
    result: String,
    isRootUser: Boolean,
    redeemScope: RedeemCodeScope,
): RedeemDiagnosticEvent = redeemDiagnosticEvent(
    traceId,
    "",
    stage,
    result,
    RedeemDiagnosticAction.Poll,
    isRootUser,
    redeemScope,
)
