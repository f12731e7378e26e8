/*
 * Pairs an order id string with a PointsV35TopUpAttempt value.
 */
package com.elroren.launcher

internal data class PointsV35TopUpPendingConfirmation(
    val orderId: String,
    val attempt: PointsV35TopUpAttempt
)
