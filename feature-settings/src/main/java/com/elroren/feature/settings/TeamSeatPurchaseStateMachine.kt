/*
 * Applies changes to the shared purchase state flow and reports each one to a transition observer
 * as a diagnostic record. Callers pass an event name and a transform to update, or use
 * recordUnchanged to log an event that leaves the state as it is. recordInitial logs the starting
 * state. Every record carries the machine state name from machineStateName, a running revision,
 * the current account generation, and flags that summarise the resulting state with bucketed seat
 * counts and limit labels instead of raw values.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Owns only the revision counter, since the state itself lives in the injected MutableStateFlow.
 * accountGeneration is called anew for each record.
 */
internal class TeamSeatPurchaseStateMachine(
    private val mutableState: MutableStateFlow<TeamSeatPurchaseState>,
    private val transitionObserver: TransitionObserver,
    private val accountGeneration: () -> Long
) {
    /**
     * Counts records, not state changes, so rejected and unchanged events also advance it.
     */
    private var revision = 0L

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
     * Writes the transform's result even when it equals the old state. Data class equality then
     * marks the event REJECTED_INVALID instead of APPLIED, so a transform that returns its input
     * unchanged is how a caller reports an event that did not apply.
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

    /**
     * Logs an event with a caller-chosen outcome without touching the state, so before and after
     * are the same snapshot.
     */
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
        // The counter rises before the observer call, so a revision number is used up even when
        // recording throws. An exception from accountGeneration is also swallowed, because it runs
        // inside runCatching.
        revision++
        // Any failure while recording the transition is ignored.
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "team_seat_purchase",
                    machineVersion = 3,
                    actionId = actionId,
                    fromState = before.machineStateName(),
                    event = event,
                    toState = after.machineStateName(),
                    outcome = outcome,
                    stateRevision = revision,
                    requestGeneration = operationGeneration,
                    accountGeneration = accountGeneration(),
                    flags = mapOf(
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

const val TEAM_SEAT_ARRIVAL_DELAYED_DESCRIPTION: String = "\u52a0\u8d2d\u5e2d\u4f4d\u5230\u8d26\u540e\u5c06\u7acb\u5373\u901a\u77e5\u60a8"
const val TEAM_SEAT_ARRIVAL_DELAYED_TITLE: String = "\u6b63\u5728\u5904\u7406\u60a8\u7684\u8ba2\u5355..."
const val TEAM_SEAT_ARRIVAL_PROCESSING_DESCRIPTION: String = "\u5df2\u6210\u529f\u589e\u8d2d,\n\u7b49\u5f85\u5e2d\u4f4d\u5230\u8d26\u4e2d..."
const val TEAM_SEAT_ARRIVAL_PROCESSING_TITLE: String = "\u8ba2\u5355\u5904\u7406\u4e2d..."
const val TEAM_SEAT_ARRIVAL_REMIND_LATER: String = "\u7a0d\u540e\u63d0\u9192\u6211"
const val TEAM_SEAT_COORDINATOR_PRICE_ERROR: String = "\u5e2d\u4f4d\u4ef7\u683c\u83b7\u53d6\u5931\u8d25"
const val TEAM_SEAT_COORDINATOR_PURCHASE_CLOSED_MESSAGE: String = "\u8ba2\u5355\u5df2\u5173\u95ed"
const val TEAM_SEAT_COORDINATOR_PURCHASE_ERROR: String = "\u589e\u8d2d\u5e2d\u4f4d\u5931\u8d25"
const val TEAM_SEAT_COORDINATOR_PURCHASE_PENDING_MESSAGE: String = "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0\u67e5\u770b"
const val TEAM_SEAT_COORDINATOR_PURCHASE_SUCCESS_MESSAGE: String = "\u589e\u8d2d\u5e2d\u4f4d\u6210\u529f\uff0c\u5e2d\u4f4d\u6570\u636e\u66f4\u65b0\u53ef\u80fd\u5ef6\u8fdf\uff0c\u53ef\u7a0d\u540e\u5237\u65b0\u9875\u9762\u67e5\u770b"

private const val TEAM_SEAT_PURCHASE_MACHINE_ID: String = "team_seat_purchase"

/**
 * Checks run in order and the first match wins. A visible arrival dialog names the state even when
 * the sheet is closed, background arrival outranks closed, paying outranks an open agreement
 * prompt, and ready needs canSubmit to hold.
 */
internal fun TeamSeatPurchaseState.machineStateName(): String =
    when {
        arrivalPendingDialogVisible -> "arrival_pending"
        arrivalPending -> "arrival_pending_background"
        !visible -> "closed"
        paying -> "paying"
        agreementConfirmVisible -> "agreement_prompt"
        finiteTeamSeatLimit(seatLimit) == 0 -> "limit_reached"
        priceLoadState == TeamSeatPriceLoadState.Loading -> "price_loading"
        priceLoadState == TeamSeatPriceLoadState.Failed -> "price_error"
        canSubmit -> "ready"
        else -> "input"
    }

/**
 * Maps a count to a coarse label, so 42 gives "10_99" and 150 gives "100_plus". The state's
 * seatCount is always null or at least 1.
 */
internal fun Int?.toSeatCountBucket(): String =
    when {
        this == null -> "invalid"
        this == 1 -> "1"
        this in 2..9 -> "2_9"
        this in 10..99 -> "10_99"
        else -> "100_plus"
    }

/**
 * -1 is tested before the <= 0 branch, so it reads as unlimited, while 0 and other negatives read
 * as reached and 5 gives finite.
 */
internal fun Long?.toSeatLimitState(): String =
    when {
        this == null -> "unknown"
        this == -1L -> "unlimited"
        this <= 0L -> "reached"
        else -> "finite"
    }
