/*
 * Declares the commerce operations the data layer offers: subscriptions, team seats, credits,
 * purchase orders, storage expansion and upgrade offers. Every operation except catalog
 * invalidation suspends and returns a Result instead of throwing. Members without a body must be
 * implemented. Members with a default body return a failure wrapping
 * UnsupportedOperationException, so an implementation overrides only what it supports, and callers
 * must handle that failure. Two defaults forward instead of failing: the personal subscription
 * detail and the preview that takes a version tab.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.ProjectCollaborationPlanBenefit
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.commerce.SettingsCommerceNotice
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit

interface CommerceDataSource {
    /**
     * The default passes the same userId to getSubscriptionDetail, so both calls give the same
     * result unless an implementation overrides this one.
     */
    suspend fun getPersonalSubscriptionDetail(userId: String): Result<SubscriptionDetail> {
        return getSubscriptionDetail(userId)
    }

    suspend fun getSubscriptionDetail(userId: String): Result<SubscriptionDetail>

    suspend fun getSubscriptionSummary(userId: String): Result<SubscriptionSummary>

    /**
     * The default ignores forceRefresh and fails for both values of the flag.
     */
    suspend fun getSubscriptionCatalog(forceRefresh: Boolean = false): Result<SubscriptionCatalog> {
        return Result.failure(UnsupportedOperationException("Subscription catalog is unavailable"))
    }

    /**
     * This is neither suspending nor Result-based. Its default does nothing, so calling it on an
     * implementation that has no catalog has no effect.
     */
    fun invalidateSubscriptionCatalog() = Unit

    /**
     * This is abstract, so every implementation must build subscription orders for the goodsId and
     * channel it is given.
     */
    suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<SubscriptionOrderResult>

    suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit>

    /**
     * All five team seat operations, from cancellation to agreement status, fail by default. An
     * implementation without team seats can leave every one of them as is.
     */
    suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> {
        return Result.failure(UnsupportedOperationException("Team seat cancellation is unavailable"))
    }

    suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> {
        return Result.failure(UnsupportedOperationException("Team seat pricing is unavailable"))
    }

    /**
     * When callers omit enableAutoRenew it is false. The default body fails without looking at
     * either argument, so no seatCount, including zero or a negative value, is checked here.
     */
    suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean = false
    ): Result<TeamSeatOrderResult> {
        return Result.failure(UnsupportedOperationException("Team seat purchase is unavailable"))
    }

    suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> {
        return Result.failure(UnsupportedOperationException("Team seat agreement is unavailable"))
    }

    /**
     * The default fails for every agreementOrderNo, including an empty one.
     */
    suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> {
        return Result.failure(UnsupportedOperationException("Team seat agreement status is unavailable"))
    }

    suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus>

    suspend fun getCreditBalanceSummary(userId: String): Result<CreditBalanceSummary>

    suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>>

    /**
     * pageToken is nullable and pageSize is a plain Int. Any paging rules, such as the meaning of
     * a null token or limits on the size, belong to the implementation.
     */
    suspend fun getCreditBalanceDetailPage(
        userId: String,
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int
    ): Result<CreditBalanceDetailPage>

    /**
     * Both timestamps are nullable, but enterpriseId and organizationId are non-null Strings.
     * Callers must pass a value for them even when scope may not need them.
     */
    suspend fun getCreditUsageSummary(
        userId: String,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageSummary>

    /**
     * This takes the same scope, enterprise, organization and time window as the summary above,
     * plus an optional category and paging.
     */
    suspend fun getCreditUsageRecordPage(
        userId: String,
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageRecordPage>

    suspend fun getAgentCreationQuota(userId: String): Result<AgentCreationQuota>

    suspend fun checkCreditBalance(
        userId: String,
        target: CreditBalanceCheckTarget
    ): Result<CreditBalanceCheckResult>

    /**
     * Because benefitTypes is a Set, repeated types are merged before the call, and the result
     * holds one Boolean per Int key. The default fails rather than returning an empty map.
     */
    suspend fun checkProductBenefitAvailability(
        userId: String,
        benefitTypes: Set<Int>
    ): Result<Map<Int, Boolean>> {
        return Result.failure(UnsupportedOperationException("Product benefit check is unavailable"))
    }

    /**
     * This is abstract beside the general getPurchaseOrders below, and both return a
     * PurchaseOrderPage.
     */
    suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage>

    suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> {
        return Result.failure(UnsupportedOperationException("Storage expansion product is unavailable"))
    }

    suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage>

    suspend fun getSettingsCommerceNotice(
        userId: String,
        scene: String
    ): Result<SettingsCommerceNotice>

    /**
     * The default fails whatever currentLevel and availableLevels are, including an empty list.
     */
    suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>
    ): Result<Int> {
        return Result.failure(UnsupportedOperationException("Storage capacity limit upgrade is unavailable"))
    }

    /**
     * The default fails without reading the levels or the userLevelNames map.
     */
    suspend fun getAgentTemplateUpgradeOffer(
        currentLevel: Int,
        availableLevels: List<Int>,
        userLevelNames: Map<Int, String>
    ): Result<AgentTemplateUpgradeOffer> {
        return Result.failure(UnsupportedOperationException("Agent template upgrade offer is unavailable"))
    }

    suspend fun getUpgradePlanBenefits(
        benefitType: UpgradeBenefitType
    ): Result<List<UpgradePlanBenefit>> {
        return Result.failure(UnsupportedOperationException("Upgrade plan benefits are unavailable"))
    }

    suspend fun getProjectCollaborationPlanBenefits(): Result<List<ProjectCollaborationPlanBenefit>> {
        return Result.failure(UnsupportedOperationException("Project collaboration plan benefits are unavailable"))
    }

    /**
     * This is abstract, and the version-tab overload below depends on it by default.
     */
    suspend fun getSubscriptionPreview(goodsId: String): Result<SubscriptionChangePreview>

    // The version tab is ignored by default and the plain preview is returned.
    suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return getSubscriptionPreview(goodsId)
    }

    /**
     * The default fails for any skuId.
     */
    suspend fun getPaymentRetentionConfig(skuId: String): Result<PaymentRetentionConfig> {
        return Result.failure(UnsupportedOperationException("Payment retention configuration is unavailable"))
    }

    /**
     * Unlike the version-tab preview overload, this default does not fall back to the plain
     * preview. It fails.
     */
    suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return Result.failure(UnsupportedOperationException("Frozen credit restore preview is unavailable"))
    }

    /**
     * This is abstract, so every implementation must support credit charge orders, while the
     * storage expansion order below is optional.
     */
    suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope
    ): Result<CreditChargeOrderResult>

    /**
     * This takes the same goodsId and channel as createSubscriptionOrder, but its default fails.
     */
    suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<StorageExpansionOrderResult> {
        return Result.failure(UnsupportedOperationException("Storage expansion purchase is unavailable"))
    }

    /**
     * The default fails, so callers get no capacity figure unless an implementation overrides it.
     */
    suspend fun getStorageExpansionCapacityMb(): Result<Double> {
        return Result.failure(UnsupportedOperationException("Storage expansion capacity is unavailable"))
    }
}
