package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.PointsV35AcquisitionItem

// Starts a restore for the item. The returned request token is kept as pending;
// when no request is started, the pending level and credit id are cleared.
internal suspend fun restoreFrozenCredit(
    coordinator: FrozenCreditRestoreCoordinator,
    item: PointsV35AcquisitionItem,
    onRestoreFrozenCredit: (FrozenCreditRestoreRequest) -> String?,
    onFrozenCreditRestoreUnavailable: (FrozenCreditRestoreUnavailableReason) -> Unit,
    restoringLevel: MutableState<Int?>,
    restoringCreditId: MutableState<String?>,
    restoringRequestToken: MutableState<String?>,
) {
    // Both outcomes leave the pending fields consistent: either a token is recorded, or level and
    // credit id are cleared.
    when (val resolution = coordinator.resolve(item)) {
        is FrozenCreditRestoreResolution.Ready -> {
            val token = onRestoreFrozenCredit(resolution.request)
            // A null token means no request was started; the token field is left as it was.
            if (token == null) {
                restoringLevel.value = null
                restoringCreditId.value = null
            } else {
                // Only the token is written here; level and credit id keep the values they already
                // hold.
                restoringRequestToken.value = token
            }
        }
        is FrozenCreditRestoreResolution.Unavailable -> {
            // Pending fields are cleared before the reason is reported.
            restoringLevel.value = null
            restoringCreditId.value = null
            onFrozenCreditRestoreUnavailable(resolution.reason)
        }
    }
}
