package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetBenefitTypeInfoRequest
import com.elroren.api.trade.BenefitPublicGetUserBenefitRequest
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.StorageCapacityLimitPlan
import com.elroren.domain.commerce.resolveStorageCapacityLimitUpgradeLevel
import java.util.concurrent.CancellationException

/**
 * Coze 后台商业化真实数据源。
 */
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi?,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {
    override suspend fun checkProductBenefitAvailability(
        userId: String,
        benefitTypes: Set<Int>,
    ): Result<Map<Int, Boolean>> = try {
        // This failure is caught below and returned as Result.failure.
        require(userId.isNotBlank()) { "未获取到用户 ID" }
        // An empty set returns an empty map with no request, but a blank userId still fails first.
        if (benefitTypes.isEmpty()) {
            Result.success(emptyMap())
        } else {
            // Each requested int must match a CommonBenefitType through toTradeInt, or the whole
            // call fails before any request is sent.
            val benefitTypeMap = benefitTypes.associateWith { benefitType ->
                checkNotNull(
                    CommonBenefitType.entries.firstOrNull {
                        commerceMapper.toTradeInt(it.wireValue) == benefitType
                    },
                ) { "不支持的商品权益类型：$benefitType" }
            }
            val account = benefitAccount()
            val response = tradeApi.publicGetSubscriptionDetailV2(
                SubscriptionPublicGetSubscriptionDetailV2Request(
                    benefitTypeMap.values.toList(),
                    account.optionalAccountId,
                    account.accountType,
                    true,
                    account.enterpriseId.takeIf(String::isNotBlank),
                    true,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // Missing data counts as no info: every requested type still gets an entry, built from
            // a null strategy and total.
            val benefitInfos = response.data?.benefitTypeInfos ?: emptyMap()
            Result.success(
                benefitTypeMap.mapValues { (_, tradeBenefitType) ->
                    val benefit = benefitInfos[tradeBenefitType]
                    productBenefitAvailable(benefit?.strategy, benefit?.total)
                },
            )
        }
    } catch (e: CancellationException) {
        // Rethrow cancellation so the coroutine still cancels; the catch below would otherwise
        // turn it into a Result.failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * 只把存储额度值交给策略函数。
     */
    override suspend fun getStorageCapacityLimitUpgradeLevel(
        currentLevel: Int,
        availableLevels: List<Int>,
    ): Result<Int> = runCatching {
        val account = benefitAccount()
        val userBenefit = tradeApi.publicGetUserBenefit(
            BenefitPublicGetUserBenefitRequest(
                benefitTypes = listOf(CommonBenefitType.StorageCapacityLimit),
                accountType = account.accountType,
                enterpriseId = account.enterpriseId.takeIf(String::isNotBlank),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(userBenefit.code, userBenefit.message)
        val effectiveBenefit = userBenefit.data?.userBenefitInfos.orEmpty()
            .firstOrNull { it.benefitType == CommonBenefitType.StorageCapacityLimit }
            ?.effective
            ?.itemInfo
        // The plan API is optional; without it this returns a failure after the user benefit call
        // has already been made.
        val benefitApi = requireNotNull(planBenefitApi) {
        "Storage capacity plan benefit API is unavailable"
        }
        val benefitInfo = benefitApi.publicGetBenefitTypeInfo(
            SubscriptionPublicGetBenefitTypeInfoRequest(
                benefitTypes = listOf(
                    com.elroren.api.flow_marketplace_trade.CommonBenefitType.StorageCapacityLimit,
                ),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(
            code = benefitInfo.code,
            message = benefitInfo.message,
        )
        // Plans with no mapped level or no storage capacity are dropped, so this list can be
        // empty.
        val plans = benefitInfo.data?.benefitTypeInfos
            ?.get(com.elroren.api.flow_marketplace_trade.CommonBenefitType.StorageCapacityLimit)
            .orEmpty()
            .mapNotNull { item ->
                val level = commerceMapper.toTradeInt(item.userLevel?.wireValue) ?: return@mapNotNull null
                val capacity = item.commonCounter.storageCapacityOrNull() ?: return@mapNotNull null
                StorageCapacityLimitPlan(level = level, storageCapacityBytes = capacity)
            }
        // Null when the user has no effective StorageCapacityLimit benefit.
        val currentCapacity = effectiveBenefit.storageCapacityOrNull()
        resolveStorageCapacityLimitUpgradeLevel(
            currentLevel = currentLevel,
            availableLevels = availableLevels,
            currentCapacityBytes = currentCapacity,
            usedBytes = ((effectiveBenefit?.used ?: 0.0) - (effectiveBenefit?.total ?: 0.0)).coerceAtLeast(0.0),
            plans = plans,
        )
    }

}
