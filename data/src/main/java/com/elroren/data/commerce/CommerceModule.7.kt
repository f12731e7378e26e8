package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceCheckTarget
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageScope
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.PurchaseOrderKind
import com.elroren.domain.commerce.PurchaseOrderPage
import com.elroren.domain.query.InfiniteDataQuery
import kotlinx.coroutines.flow.MutableStateFlow

// Forwards the credit balance, credit usage, and purchase order calls to the flow repository,
// and clears the query cache.
object CommerceModule : CommerceRepository {

    /**
     * Every call below reads this, so using the module before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var flowRepository: CozeCommerceFlowRepository

    /**
     * Null means nothing is cached; clearQueryCache sets it back to null.
     */
    private val personalSubscriptionDetailCache = MutableStateFlow<PersonalSubscriptionDetailCache?>(null)

    /**
     * Each call returns the flow repository's Result unchanged; failures are neither caught nor
     * retried here.
     */
    override suspend fun getCreditBalanceSummary(): Result<CreditBalanceSummary> {
        return flowRepository.getCreditBalanceSummary()
    }

    override suspend fun checkCreditBalance(
        target: CreditBalanceCheckTarget
    ): Result<CreditBalanceCheckResult> {
        return flowRepository.checkCreditBalance(target)
    }

    override suspend fun getCreditBalanceDetailPage(
        source: CreditBalanceSource,
        pageToken: String?,
        pageSize: Int
    ): Result<CreditBalanceDetailPage> {
        return flowRepository.getCreditBalanceDetailPage(source, pageToken, pageSize)
    }

    override suspend fun getCreditUsageSummary(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageSummary> {
        return flowRepository.getCreditUsageSummary(
            startTimestampSeconds,
            endTimestampSeconds,
            scope,
            enterpriseId,
            organizationId
        )
    }

    override suspend fun getCreditUsageRecordPage(
        startTimestampSeconds: Long?,
        endTimestampSeconds: Long?,
        category: CreditUsageCategory?,
        pageToken: String?,
        pageSize: Int,
        scope: CreditUsageScope,
        enterpriseId: String,
        organizationId: String
    ): Result<CreditUsageRecordPage> {
        return flowRepository.getCreditUsageRecordPage(
            startTimestampSeconds,
            endTimestampSeconds,
            category,
            pageToken,
            pageSize,
            scope,
            enterpriseId,
            organizationId
        )
    }

    override suspend fun getPurchaseOrders(
        kind: PurchaseOrderKind,
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> {
        return flowRepository.getPurchaseOrders(kind, pageToken, count)
    }

    override suspend fun getSkillPurchaseOrders(
        pageToken: String?,
        count: Int
    ): Result<PurchaseOrderPage> {
        return flowRepository.getSkillPurchaseOrders(pageToken, count)
    }

    /**
     * Unlike the other calls this one does not suspend; it returns a query keyed by a nullable
     * String page token.
     */
    override fun getSkillPurchaseOrderQuery(count: Int): InfiniteDataQuery<String?, PurchaseOrderPage> {
        return flowRepository.getSkillPurchaseOrderQuery(count)
    }

    fun clearQueryCache() {
        // The local cache is reset first, so it is cleared even if the flow repository call below
        // throws.
        personalSubscriptionDetailCache.value = null
        flowRepository.clearQueryCache()
    }

}
