package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.flow.MutableStateFlow

internal class TeamSeatPurchaseStateMachine(
    private val mutableState: MutableStateFlow<TeamSeatPurchaseState>,
    private val transitionObserver: TransitionObserver,
    private val accountGeneration: () -> Long
) {
    /**
     * Counts every transition this instance records, including rejected and unchanged ones.
     */
    private var revision = 0L

    /**
     * Logged as APPLIED even though before and after are the same state.
     */
    fun recordInitial() {
        val state = mutableState.value
        record(
            before = state,
            after = state,
            event = "initialize",
            outcome = TransitionOutcome.APPLIED,
            operationGeneration = null,
            actionId = null
        )
    }

    /**
     * The result is written even when it equals the old state. Data-class equality then marks it
     * REJECTED_INVALID, so a transform that returns its input records a rejection.
     */
    fun update(
        event: String,
        operationGeneration: Long? = null,
        actionId: String? = null,
        transform: (TeamSeatPurchaseState) -> TeamSeatPurchaseState
    ) {
        val before = mutableState.value
        val after = transform(before)
        mutableState.value = after
        record(
            before = before,
            after = after,
            event = event,
            outcome = if (before == after) TransitionOutcome.REJECTED_INVALID else TransitionOutcome.APPLIED,
            operationGeneration = operationGeneration,
            actionId = actionId
        )
    }

    fun recordUnchanged(
        event: String,
        outcome: TransitionOutcome,
        operationGeneration: Long? = null,
        actionId: String? = null
    ) {
        val state = mutableState.value
        record(
            before = state,
            after = state,
            event = event,
            outcome = outcome,
            operationGeneration = operationGeneration,
            actionId = actionId
        )
    }

    private fun record(
        before: TeamSeatPurchaseState,
        after: TeamSeatPurchaseState,
        event: String,
        outcome: TransitionOutcome,
        operationGeneration: Long?,
        actionId: String?
    ) {
        // Incremented before the observer call, so a failing observer still uses up a revision.
        revision++
        // Any failure while recording the transition is ignored.
        runCatching {
            // accountGeneration() is also called inside runCatching, so its failures are dropped
            // too.
            transitionObserver.record(
                TransitionDescriptor(
                    machine = "team_seat_purchase",
                    schemaVersion = 3,
                    actionId = actionId,
                    priorState = before.machineStateName(),
                    event = event,
                    nextState = after.machineStateName(),
                    outcome = outcome,
                    revision = revision,
                    operationGeneration = operationGeneration,
                    accountGeneration = accountGeneration(),
                    safeMetadata = mapOf(
                        "visible" to after.visible.toString(),
                        "price_load" to after.priceLoadState.name.lowercase(),
                        "seat_count_bucket" to after.seatCount.toSeatCountBucket(),
                        "limit_state" to after.seatLimit.toSeatLimitState(),
                        "agreement_checked" to after.agreementChecked.toString(),
                        "agreement_prompt" to after.agreementConfirmVisible.toString(),
                        "auto_renew" to after.pendingEnableAutoRenew.toString(),
                        "paying" to after.paying.toString(),
                        "arrival_pending" to after.arrivalPending.toString(),
                        "arrival_dialog_visible" to after.arrivalPendingDialogVisible.toString(),
                        "remind_later_available" to after.canRemindLater.toString()
                    )
                )
            )
        }
    }
}
