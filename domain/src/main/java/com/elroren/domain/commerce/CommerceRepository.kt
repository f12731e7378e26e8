/*
 * Declares the domain contract for commerce data, covering credit balances and top-ups, usage
 * records, subscriptions, storage expansion, team seats and purchase orders. Most calls suspend
 * and return a Result, so failures travel as values instead of thrown exceptions. Members without
 * a body must be implemented. The rest have fallbacks: unavailable features fail with
 * UnsupportedOperationException, while cache and snapshot accessors return null or do nothing.
 * Some fallbacks delegate to other members, so overriding one method can change what another
 * returns.
 */
package com.elroren.domain.commerce

import com.elroren.domain.query.InfiniteDataQuery
import kotlinx.coroutines.flow.StateFlow

interface CommerceRepository {
    suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary>

    /**
     * The page token defaults to null and the page size to 20, the same paging defaults used by
     * the other paged calls here.
     */
    suspend fun getCreditBalanceDetailPage(
        source: CreditBalanceSource,
        pageToken: String? = null,
        pageSize: Int = 20,
    ): Result<CreditBalanceDetailPage>

    suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>>

    /**
     * accountScope has no default, so every caller must choose the account scope explicitly. The
     * channel falls back to NativePay.
     */
    suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel = SubscriptionPurchaseChannel.NativePay,
        accountScope: CreditChargeAccountScope,
    ): Result<CreditChargeOrderResult>

    /**
     * Both time bounds are optional and given in seconds. The enterprise and organization ids
     * default to empty strings, matching the Personal scope default.
     */
    suspend fun getCreditUsageSummary(
        startTimestampSeconds: Long? = null,
        endTimestampSeconds: Long? = null,
        scope: CreditUsageScope = CreditUsageScope.Personal,
        enterpriseId: String = "",
        organizationId: String = "",
    ): Result<CreditUsageSummary>

    /**
     * Takes the same range and scope parameters as getCreditUsageSummary, plus an optional
     * category filter and token-based paging.
     */
    suspend fun getCreditUsageRecordPage(
        startTimestampSeconds: Long? = null,
        endTimestampSeconds: Long? = null,
        category: CreditUsageCategory? = null,
        pageToken: String? = null,
        pageSize: Int = 20,
        scope: CreditUsageScope = CreditUsageScope.Personal,
        enterpriseId: String = "",
        organizationId: String = "",
    ): Result<CreditUsageRecordPage>

    suspend fun getAgentCreationQuota(): Result<AgentCreationQuota>

    suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String? = null,
        count: Int = 20,
    ): Result<PurchaseOrderPage>

    /**
     * Unlike most optional features, this fallback succeeds with a default-constructed
     * DriveCommerceText rather than failing.
     */
    suspend fun getDriveCommerceText(): Result<DriveCommerceText> = Result.success(DriveCommerceText())

    suspend fun getSettingsCommerceNotice(scene: String): Result<SettingsCommerceNotice>

    /**
     * The fallback fails with UnsupportedOperationException. Callers can check for that exception
     * type to tell "not offered" apart from other failures.
     */
    suspend fun getProjectCollaborationCommerce(): Result<ProjectCollaborationCommerce> =
        Result.failure(UnsupportedOperationException("Project collaboration commerce is unavailable"))

    suspend fun getAgentTemplateUpgradeOffer(): Result<AgentTemplateUpgradeOffer> =
        Result.failure(UnsupportedOperationException("Agent template upgrade offer is unavailable"))

    suspend fun getUpgradePlanBenefits(benefitType: UpgradeBenefitType): Result<List<UpgradePlanBenefit>> =
        Result.failure(UnsupportedOperationException("Upgrade plan benefits are unavailable"))

    /**
     * On success, each requested benefit type maps to a flag. The fallback fails for the whole set
     * rather than per type.
     */
    suspend fun checkProductBenefitAvailability(
        benefitTypes: Set<Int>,
    ): Result<Map<Int, Boolean>> =
        Result.failure(UnsupportedOperationException("Product benefit check is unavailable"))

    suspend fun getSubscriptionSummary(): Result<SubscriptionSummary>

    suspend fun getSubscriptionDetail(): Result<SubscriptionDetail>

    /**
     * Without an override, personal detail is exactly what getSubscriptionDetail returns.
     */
    suspend fun getPersonalSubscriptionDetail(): Result<SubscriptionDetail> = getSubscriptionDetail()

    /**
     * A successful null means there is no reward, and the fallback always reports none.
     */
    suspend fun getActivityReward(): Result<ActivityReward?> = Result.success(null)

    suspend fun markActivityRewardAnimationStarted(reward: ActivityReward): Result<Unit> =
        Result.success(Unit)

    /**
     * Because this delegates, an implementation that overrides only the animation marker also
     * handles the presented marking.
     */
    suspend fun markActivityRewardPresented(reward: ActivityReward): Result<Unit> =
        markActivityRewardAnimationStarted(reward)

    suspend fun getSubscriptionCatalog(forceRefresh: Boolean = false): Result<SubscriptionCatalog> =
        Result.failure(UnsupportedOperationException("Subscription catalog is unavailable"))

    /**
     * Does nothing by default, so calling it is harmless even when the catalog is unsupported.
     */
    fun invalidateSubscriptionCatalog() = Unit

    /**
     * By default the version tab is ignored and the call goes to the one-argument overload. That
     * overload is abstract, so every implementation can answer at least the tab-less preview.
     */
    suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> = getSubscriptionPreview(goodsId)

    suspend fun getSubscriptionPreview(goodsId: String): Result<SubscriptionChangePreview>

    /**
     * Unlike getSubscriptionPreview, this has no delegating fallback and fails unless overridden.
     */
    suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab,
    ): Result<SubscriptionChangePreview> =
        Result.failure(UnsupportedOperationException("Frozen credit restore preview is unavailable"))

    suspend fun getPaymentRetentionConfig(skuId: String): Result<PaymentRetentionConfig> =
        Result.failure(UnsupportedOperationException("Payment retention configuration is unavailable"))

    suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel = SubscriptionPurchaseChannel.NativePay,
    ): Result<SubscriptionOrderResult>

    suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus>

    suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit>

    suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> =
        Result.failure(UnsupportedOperationException("Storage expansion product is unavailable"))

    suspend fun getStorageExpansionCapacityMb(): Result<Double> =
        Result.failure(UnsupportedOperationException("Storage expansion capacity is unavailable"))

    suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel = SubscriptionPurchaseChannel.NativePay,
    ): Result<StorageExpansionOrderResult> =
        Result.failure(UnsupportedOperationException("Storage expansion purchase is unavailable"))

    /**
     * Chooses a level from the current level and the offered levels. The fallback fails instead of
     * picking one.
     */
    suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>,
    ): Result<Int> =
        Result.failure(UnsupportedOperationException("Storage capacity limit upgrade is unavailable"))

    suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> =
        Result.failure(UnsupportedOperationException("Team seat agreement is unavailable"))

    suspend fun getTeamSeatAgreementStatus(
        agreementOrderNo: String,
    ): Result<TeamSeatAgreementStatus> =
        Result.failure(UnsupportedOperationException("Team seat agreement status is unavailable"))

    suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> =
        Result.failure(UnsupportedOperationException("Team seat pricing is unavailable"))

    /**
     * Auto-renewal is off unless the caller asks for it.
     */
    suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean = false,
    ): Result<TeamSeatOrderResult> =
        Result.failure(UnsupportedOperationException("Team seat purchase is unavailable"))

    suspend fun cancelTeamSeatAutoRenewal(): Result<Unit> =
        Result.failure(UnsupportedOperationException("Team seat cancellation is unavailable"))

    /**
     * When no target is given, a default-constructed CreditBalanceCheckTarget is used.
     */
    suspend fun checkCreditBalance(
        target: CreditBalanceCheckTarget = CreditBalanceCheckTarget(),
    ): Result<CreditBalanceCheckResult>

    fun getCachedCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? = null

    /**
     * A null return here means observation is unsupported. That is different from a flow that
     * emits a null snapshot.
     */
    fun observeCommerceSubscriptionSnapshot(): StateFlow<CommerceSubscriptionSnapshot?>? = null

    fun clearCommerceSubscriptionSnapshot() = Unit

    suspend fun getCommerceSubscriptionSnapshot(): CommerceSubscriptionSnapshot? = null

    /**
     * Of the snapshot members, only this one reports unavailability as a failure. The other
     * snapshot members fall back to null or a no-op.
     */
    suspend fun refreshCommerceSubscriptionSnapshot(): Result<CommerceSubscriptionSnapshot> =
        Result.failure(UnsupportedOperationException("Commerce subscription snapshot is unavailable"))

    /**
     * These synchronous cache reads return null by default, which callers see the same way as an
     * empty cache.
     */
    fun getCachedSubscriptionSummary(): SubscriptionSummary? = null

    fun getCachedPersonalSubscriptionDetail(): SubscriptionDetail? = null

    fun getCachedCreditBalanceSummary(): CreditBalanceSummary? = null

    suspend fun getSkillPurchaseOrders(
        pageToken: String? = null,
        count: Int = 20,
    ): Result<PurchaseOrderPage>

    /**
     * Returns null unless overridden, so callers must handle a missing query, for example by
     * paging through getSkillPurchaseOrders directly.
     */
    fun getSkillPurchaseOrderQuery(
        count: Int = 20,
    ): InfiniteDataQuery<String, PurchaseOrderPage>? = null
}
