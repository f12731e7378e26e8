package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

// Suspend commerce operations that forward to the shared flow repository: team seat renewal
// cancellation, credit top-up and charge orders, storage expansion products, orders
// and capacity, and subscription order status lookups.
object CommerceModule : CommerceRepository {
    /**
     * Every override reads this property, so it must be assigned first; reading it unassigned
     * throws UninitializedPropertyAccessException from the call itself instead of yielding a
     * failed Result.
     */
    private lateinit var flowRepository: CozeCommerceFlowRepository

    override suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> =
        flowRepository.cancelTeamSeatAutoRenewal()

    override suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> =
        flowRepository.getCreditTopUpSkus()

    /**
     * Arguments and the returned Result pass through unchanged, so failures surface exactly as the
     * flow repository reports them.
     */
    override suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope
    ): Result<CreditChargeOrderResult> = flowRepository.createCreditChargeOrder(goodsId, channel, accountScope)

    override suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> =
        flowRepository.getStorageExpansionProduct()

    override suspend fun getStorageExpansionCapacityMb(): Result<Double> =
        flowRepository.getStorageExpansionCapacityMb()

    /**
     * No checks on currentLevel or availableLevels happen here; an empty list goes to the flow
     * repository as is.
     */
    override suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>
    ): Result<Int> = flowRepository.getStorageCapacityLimitUpgradeLevel(currentLevel, availableLevels)

    override suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<StorageExpansionOrderResult> = flowRepository.createStorageExpansionOrder(goodsId, channel)

    override suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> =
        flowRepository.getSubscriptionOrderStatus(orderId)
}
