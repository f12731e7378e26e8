/*
 * Reports a team seat failure that happened after an otherwise successful operation to the
 * stability collector in two steps: first as a diagnostic custom event with category and metric
 * maps, then as the failure's error itself. Both reports share one attribute map and one action
 * snapshot. The coroutine's scoped action is used only when its action id matches the failure's,
 * and the failure's operation id fills in a missing one. Reporting errors other than cancellation
 * are swallowed.
 */
package com.elroren.launcher

import com.elroren.feature.settings.TeamSeatPostSuccessRefreshFailure
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.RuntimeStabilityActionElement
import com.elroren.runtime.stability.StabilityActionSnapshot
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.runtime.stability.reportThrowable
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal const val TEAM_SEAT_POST_SUCCESS_SIDE_EFFECT_FAILED_EVENT =
    "team_seat_post_success_side_effect_failed"

internal suspend fun reportTeamSeatPostSuccessFailure(
    stability: CozeStability?,
    failure: TeamSeatPostSuccessRefreshFailure,
) {
    // With no stability instance nothing is reported, including the throwable.
    if (stability == null) return
    val scopedElement = coroutineContext[RuntimeStabilityActionElement.Key]
    // A scoped action with a different action id is dropped, so the reports carry no action rather
    // than one from an unrelated flow.
    val scopedAction = scopedElement?.snapshot()
        ?.takeIf { it.actionId == failure.actionId }
    // Null stays null; a snapshot keeps its own operation id and only takes the failure's when its
    // own is null, and a blank failure id becomes null.
    val collectorAction = scopedAction orElseWithOperation failure.operationId
    val attributes = mapOf(
        "module" to "commerce",
        "scene" to "team_seat",
        "flow" to failure.flow.wireValue,
        "phase" to failure.phase.wireValue,
        "outcome" to "success_with_degraded_side_effect",
        "error_type" to (failure.error::class.simpleName ?: "Throwable")
            .take(80),
    )
    try {
        stability.reportEvent(
            StabilityCustomEvent(
                name = TEAM_SEAT_POST_SUCCESS_SIDE_EFFECT_FAILED_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${failure.flow.wireValue}:${failure.phase.wireValue}",
                categories = attributes,
                metrics = mapOf(
                    "status" to 1,
                    "failure_count" to 1L,
                    "payment_generation" to failure.paymentGeneration,
                    "repository_generation" to failure.repositoryGeneration,
                ),
                action = collectorAction,
            ),
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, and the throwable report below is
        // then skipped.
        throw e
    } catch (e: Throwable) {
        // Reporting failures are ignored so diagnostics never fail the caller.
    }
    // Runs even when the event report failed, because that failure was swallowed above.
    try {
        stability.reportThrowable(
            throwable = failure.error,
            source = TEAM_SEAT_POST_SUCCESS_SIDE_EFFECT_FAILED_EVENT,
            categories = attributes,
            action = collectorAction,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Reporting failures are ignored so diagnostics never fail the caller.
    }
}

private infix fun StabilityActionSnapshot?.orElseWithOperation(
    operationId: String,
): StabilityActionSnapshot? =
    this?.copy(
        operationId = this.operationId ?: operationId.ifBlank { null },
    )
