/*
 * Keeps the top-up dialog state in a shared MutableStateFlow and logs every change, or attempted
 * change, to a TransitionObserver as a TransitionDescriptor. Callers change state through update,
 * which runs a transform on the current value, stores the result and logs it as applied or, when
 * nothing changed, rejected. recordUnchanged logs a caller-chosen outcome without touching state,
 * and recordInitial logs a self-transition. Each record bumps a revision counter and captures the
 * current account generation. The state is reduced to one named machine state plus a map of flags.
 */
package com.elroren.feature.settings

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Machine id sent with every descriptor from this class.
 */
private const val PointsTopUpMachineId = "points_v35_top_up"

internal class PointsV35TopUpStateMachine(
    private val mutableState: MutableStateFlow<PointsV35TopUpDialogState>,
    private val transitionObserver: TransitionObserver,
    private val accountGeneration: () -> Long,
) {
    /**
     * Counts every recorded transition, including rejected and unchanged ones; it starts at 0, so
     * the first record carries revision 1.
     */
    private var revision: Long = 0

    /**
     * Logs the current state as an applied self-transition named initialize, giving the log a
     * starting point.
     */
    fun recordInitial() {
        val state = mutableState.value
        recordTransition(
            before = state,
            after = state,
            event = "initialize",
            outcome = TransitionOutcome.APPLIED,
        )
    }

    fun update(
        event: String,
        generation: Long? = null,
        actionId: String? = null,
        transform: (PointsV35TopUpDialogState) -> PointsV35TopUpDialogState,
    ) {
        // The transform receives the value current at call time, and its result always replaces
        // it; an equal result causes no emission because StateFlow skips values equal to the
        // current one.
        val before = mutableState.value
        val after = transform(before)
        mutableState.value = after
        recordTransition(
            before = before,
            after = after,
            event = event,
            outcome = if (before == after) {
                TransitionOutcome.REJECTED_INVALID
            } else {
                TransitionOutcome.APPLIED
            },
            operationGeneration = generation,
            actionId = actionId,
        )
    }

    /**
     * Logs an event with a caller-chosen outcome and identical before and after states; the
     * generation is passed on as requestGeneration, and actionId stays null.
     */
    fun recordUnchanged(
        event: String,
        outcome: TransitionOutcome,
        generation: Long? = null,
    ) {
        val state = mutableState.value
        recordTransition(
            before = state,
            after = state,
            event = event,
            outcome = outcome,
            operationGeneration = generation,
        )
    }

    /**
     * Builds one descriptor and hands it to the observer; actionId and operationGeneration are
     * null unless update or recordUnchanged supplied them.
     */
    private fun recordTransition(
        before: PointsV35TopUpDialogState,
        after: PointsV35TopUpDialogState,
        event: String,
        outcome: TransitionOutcome,
        operationGeneration: Long? = null,
        actionId: String? = null,
    ) {
        // Incremented before the try, so the revision still advances when recording throws, and
        // later records then show a gap.
        revision += 1
        // Failures while recording diagnostics are ignored.
        try {
            val beforeState = before.machineStateName()
            val afterState = after.machineStateName()
            val currentRevision = revision
            // Read at record time, after the state has already been written.
            val currentAccountGeneration = accountGeneration()
            // Flags carry only booleans, lowercase enum names and bucketed counts; for example, 5
            // SKUs report sku_count 2_plus, and has_pending_order is false for a null or blank id.
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = PointsTopUpMachineId,
                    machineVersion = 2,
                    actionId = actionId,
                    fromState = beforeState,
                    event = event,
                    toState = afterState,
                    outcome = outcome,
                    stateRevision = currentRevision,
                    requestGeneration = operationGeneration,
                    accountGeneration = currentAccountGeneration,
                    flags = mapOf(
                        "visible" to after.visible.toString(),
                        "can_buy" to after.canBuyPoints.toString(),
                        "sku_load" to after.skuLoadState.name.lowercase(),
                        "sku_count" to after.skus.size.toCountBucket(),
                        "has_selection" to (after.selectedSku != null).toString(),
                        "agreement_checked" to after.agreementChecked.toString(),
                        "purchasing" to after.purchasing.toString(),
                        "confirmation" to after.confirmationState.name.lowercase(),
                        "has_pending_order" to after.pendingOrderId.isNullOrBlank().not().toString(),
                        "top_up_type" to (after.request?.type?.name?.lowercase() ?: "none"),
                    ),
                ),
            )
        } catch (e: Exception) {
        }
    }
}

/**
 * The first matching branch wins, so order sets priority: purchasing outranks any confirmation
 * state, and a visible dialog that is Loaded with no SKUs is named empty before ready is checked.
 */
private fun PointsV35TopUpDialogState.machineStateName(): String = when {
    purchasing -> "purchasing"
    confirmationState == PointsV35TopUpConfirmationState.AwaitingConfirmation -> "awaiting_confirmation"
    confirmationState == PointsV35TopUpConfirmationState.Delayed -> "confirmation_delayed"
    agreementPromptVisible -> "agreement_prompt"
    visible && skuLoadState == PointsV35TopUpSkuLoadState.Loading -> "loading"
    visible && skuLoadState == PointsV35TopUpSkuLoadState.Failed -> "error"
    visible && skuLoadState == PointsV35TopUpSkuLoadState.Loaded && skus.isEmpty() -> "empty"
    visible && skuLoadState == PointsV35TopUpSkuLoadState.Loaded -> "ready"
    visible -> "open"
    // When hidden, Loading shows as warming and Loaded as cached; Failed or NotLoaded while hidden
    // fall through to closed.
    skuLoadState == PointsV35TopUpSkuLoadState.Loading -> "warming"
    skuLoadState == PointsV35TopUpSkuLoadState.Loaded -> "cached"
    else -> "closed"
}

/**
 * Collapses a count into 0, 1 or 2_plus; negatives count as 0, so -1 gives 0 and 3 gives 2_plus.
 */
internal fun Int.toCountBucket(): String = when {
    this <= 0 -> "0"
    this == 1 -> "1"
    else -> "2_plus"
}
