/*
 * Two-outcome result: a top-up is either confirmed or still awaiting confirmation.
 */
package com.elroren.feature.settings

sealed interface PointsV35TopUpConfirmationResult {
    data object Confirmed : PointsV35TopUpConfirmationResult
    data object AwaitingConfirmation : PointsV35TopUpConfirmationResult
}
