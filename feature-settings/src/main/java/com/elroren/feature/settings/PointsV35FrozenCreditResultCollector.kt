/*
 * Consumes a frozen-credit restore result only when it matches the restore in progress, then
 * clears that pending state. The restoring token, credit id and level are the same MutableState
 * values that restoreFrozenCredit sets, so the two work as a pair. After a match, a successful
 * result makes the store reload, and every matched result is passed on to the callback.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.ui.architecture.FeatureStoreOwner

import kotlinx.coroutines.flow.FlowCollector

internal class PointsV35FrozenCreditResultCollector(
    private val frozenCreditRestorePendingRequest: FrozenCreditRestorePendingRequest?,
    private val storeOwner: FeatureStoreOwner<PointsV35Store>,
    private val onFrozenCreditRestoreResultConsumed: (FrozenCreditRestoreResult) -> Unit,
    private val restoringRequestToken: MutableState<String?>,
    private val restoringCreditId: MutableState<String?>,
    private val restoringLevel: MutableState<Int?>,
) : FlowCollector<FrozenCreditRestoreResult> {

    override suspend fun emit(value: FrozenCreditRestoreResult) {
        // Prefer the pending fields recorded when the restore was started;
        // otherwise fall back to the pending request passed in.
        val currentToken = restoringRequestToken.value
        val pendingRequest =
            if (currentToken != null) {
                // If a token is recorded but the level is null, the `?: return` exits, and the
                // result is dropped without being consumed.
                FrozenCreditRestorePendingRequest(
                    requestToken = currentToken,
                    creditId = restoringCreditId.value,
                    targetLevel =
                        restoringLevel.value ?: return,
                )
            } else {
                frozenCreditRestorePendingRequest
            }
        // With no pending request from either source, every result is ignored.
        if (pendingRequest == null) return
        if (value.requestToken != pendingRequest.requestToken) return
        if (value.targetLevel != pendingRequest.targetLevel) return
        // A result with a null credit id matches any pending credit id. For example, pending
        // (token "t", level 3) accepts a result with token "t", level 3 and a null credit id.
        if (value.creditId != null && value.creditId != pendingRequest.creditId) return

        // Pending fields are cleared before the reload and the callback, so later results with the
        // same token no longer match.
        restoringLevel.value = null
        restoringCreditId.value = null
        restoringRequestToken.value = null
        // Reload the points data after a successful restore.
        if (value is FrozenCreditRestoreResult.Succeeded) {
            storeOwner.store.dispatch(PointsV35Intent.Retry)
        }
        onFrozenCreditRestoreResultConsumed(value)
    }
}
