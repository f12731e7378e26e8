/*
 * Pairs a purchase result with its action id and failure order id.
 */
package com.elroren.feature.settings

data class PointsV35TopUpPurchaseExecution(
    val result: Result<PointsV35TopUpPurchaseResult>,
    val actionId: String?,
    val failureOrderId: String = failureOrderId(result)
)
