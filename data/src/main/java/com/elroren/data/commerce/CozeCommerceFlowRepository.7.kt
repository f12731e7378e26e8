package com.elroren.data.commerce

import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus

/**
 * Every method forwards its arguments unchanged to commerceDataSource and returns its Result as
 * is, so any validation or error mapping belongs in the data source or the caller.
 */
class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource,
) {
    suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> {
        return commerceDataSource.createTeamSeatAgreement()
    }

    suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> {
        return commerceDataSource.getTeamSeatAgreementStatus(agreementOrderNo)
    }

    suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> {
        return commerceDataSource.cancelTeamSeatAutoRenewal()
    }

    suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> {
        return commerceDataSource.getCreditTopUpSkus()
    }

    /**
     * goodsId is not checked here, so an empty value reaches the data source.
     */
    suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope,
    ): Result<CreditChargeOrderResult> {
        return commerceDataSource.createCreditChargeOrder(goodsId, channel, accountScope)
    }

    suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> {
        return commerceDataSource.getStorageExpansionProduct()
    }

    suspend fun getStorageExpansionCapacityMb(): Result<Double> {
        return commerceDataSource.getStorageExpansionCapacityMb()
    }

    /**
     * A successful Result can still hold null, which is distinct from a failed Result, so callers
     * must handle both cases.
     */
    suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>,
    ): Result<Int?> {
        return commerceDataSource.getStorageCapacityLimitUpgradeLevel(currentLevel, availableLevels)
    }

    suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<StorageExpansionOrderResult> {
        return commerceDataSource.createStorageExpansionOrder(goodsId, channel)
    }
}
