/*
 * Tracks one top-up attempt by id and scope, with mutable state for a payment-result cancellation.
 */
package com.elroren.launcher

import com.elroren.runtime.commerce.CozePaymentResultCancelRequest

internal data class PointsV35TopUpAttempt(
    val attemptId: Long,
    val scope: PointsV35TopUpScope,
    var cancelRequest: CozePaymentResultCancelRequest? = null,
    var cancelRequested: Boolean = false,
)
