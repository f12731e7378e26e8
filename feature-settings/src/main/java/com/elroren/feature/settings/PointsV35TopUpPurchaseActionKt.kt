/*
 * Pulls a non-blank order id from an order-correlated failure, or returns an empty string.
 */
@file:JvmName("PointsV35TopUpPurchaseActionKt")

package com.elroren.feature.settings

internal fun failureOrderId(result: Result<*>): String =
    (result.exceptionOrNull() as? PointsV35TopUpOrderCorrelatedFailure)
        ?.orderId
        ?.takeIf(String::isNotBlank)
        .orEmpty()
