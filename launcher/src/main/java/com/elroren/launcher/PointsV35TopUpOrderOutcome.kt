package com.elroren.launcher

/**
 * A sealed set of three order outcomes, so when-expressions over it need no else branch.
 */
internal sealed interface PointsV35TopUpOrderOutcome {
    data object AwaitingConfirmation : PointsV35TopUpOrderOutcome

    data object Success : PointsV35TopUpOrderOutcome

    data object Closed : PointsV35TopUpOrderOutcome
}
