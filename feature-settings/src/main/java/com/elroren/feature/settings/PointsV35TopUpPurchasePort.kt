/*
 * Port for starting a points top-up purchase and confirming an order by id, both returning Result.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditTopUpSku

interface PointsV35TopUpPurchasePort {
    suspend fun purchase(
        sku: CreditTopUpSku,
        request: PointsV35TopUpRequest
    ): Result<PointsV35TopUpPurchaseResult>

    suspend fun confirm(orderId: String): Result<PointsV35TopUpConfirmationResult>
}
