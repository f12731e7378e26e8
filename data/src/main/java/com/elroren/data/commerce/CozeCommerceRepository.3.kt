package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.CommonBenefitType
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetBenefitTypeInfoRequest
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit
import java.util.concurrent.CancellationException

internal class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi?,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val currentTimeMillis: () -> Long,
) : CommerceDataSource {

    override suspend fun getUpgradePlanBenefits(
        benefitType: UpgradeBenefitType,
    ): Result<List<UpgradePlanBenefit>> = try {
        // Matches the trade enum whose mapped int equals the domain value; no match throws, and
        // the catch below returns that as a failure.
        val tradeBenefitType = CommonBenefitType.entries.firstOrNull { benefit ->
            commerceMapper.toTradeInt(benefit.wireValue) == benefitType.value
        } ?: throw IllegalArgumentException("Unsupported upgrade benefit type: ${benefitType.value}")
        // A null planBenefitApi fails the call with IllegalArgumentException rather than returning
        // an empty list.
        val response = requireNotNull(planBenefitApi) {
            "Upgrade plan benefit API is unavailable"
        }.publicGetBenefitTypeInfo(SubscriptionPublicGetBenefitTypeInfoRequest(listOf(tradeBenefitType))).getOrThrow()
        // Transport success is not enough; a non-success business code in the response is treated
        // as an error.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(
            (response.data?.benefitTypeInfos?.get(tradeBenefitType) ?: emptyList()).mapNotNull { benefit ->
                val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                val capacity = mapUpgradeBenefitCapacity(benefit.commonCounter)
                    ?: return@mapNotNull null
                UpgradePlanBenefit(
                    benefitType = benefitType,
                    planLevel = level,
                    capacity = capacity,
                )
            },
        )
    } catch (e: CancellationException) {
        // Rethrown before the general catch so coroutine cancellation propagates instead of
        // turning into a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getSubscriptionSummary(
        userId: String,
    ): Result<SubscriptionSummary> = runCatching {
        val account = benefitAccount()
        val response = tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitType = SUBSCRIPTION_BENEFIT_TYPES,
                enterpriseId = subscriptionDetailEnterpriseId(account),
                accountId = account.optionalAccountId,
                accountType = account.accountType,
                needBenefitDetail = true,
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        mapSubscriptionSummary(
            response.data,
            commerceMapper = commerceMapper,
            currentTimeMs = currentTimeMillis(),
        )
    }

    override suspend fun getSubscriptionDetail(userId: String): Result<SubscriptionDetail> {
        return loadSubscriptionDetail(userId, forcePersonalAccount = false)
    }

    override suspend fun getPersonalSubscriptionDetail(userId: String): Result<SubscriptionDetail> {
        return loadSubscriptionDetail(userId, forcePersonalAccount = true)
    }

    override suspend fun getSubscriptionCatalog(
        forceRefresh: Boolean,
    ): Result<SubscriptionCatalog> {
        val query = subscriptionCatalogQuery()
        val result = query.refresh(force = forceRefresh)
        if (result.isSuccess) return result
        // On refresh failure, fall back to the cached catalog if one is available.
        val stale = query.current().data ?: return result
        reportSubscriptionFallback(
            stage = SubscriptionDataFallbackStage.Catalog,
            fallback = "stale_catalog",
            error = checkNotNull(result.exceptionOrNull()),
        )
        return Result.success(stale)
    }

    override fun invalidateSubscriptionCatalog() {
        subscriptionCatalogQuery().invalidate()
    }

}
