package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.CommonBenefitType
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetBenefitTypeInfoRequest
import com.elroren.api.trade.SubscriptionPublicCancelSubscriptionRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.ProjectCollaborationPlanBenefit
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import java.util.concurrent.CancellationException

class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi?,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {
    override suspend fun getAgentTemplateUpgradeOffer(
        currentLevel: Int,
        availableLevels: List<Int>,
        userLevelNames: Map<Int, String>,
    ): Result<AgentTemplateUpgradeOffer> = try {
        // A missing plan benefit client fails here, and the catch below returns it as a failed
        // result rather than throwing to the caller.
        val planBenefitApi = requireNotNull(planBenefitApi) {
            "Agent template plan benefit API is unavailable"
        }
        val response = planBenefitApi.publicGetBenefitTypeInfo(
            SubscriptionPublicGetBenefitTypeInfoRequest(
                benefitTypes = listOf(CommonBenefitType.CloudAgentCount),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // A missing data block or benefit list yields an empty list. Benefits whose user level
        // does not map to an Int are dropped rather than failing the whole offer.
        val benefits = response.data
            ?.benefitTypeInfos
            ?.get(CommonBenefitType.CloudAgentCount)
            .orEmpty()
            .mapNotNull { benefit ->
                val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                level to benefit.commonCounter.agentTemplateCapacity()
            }
        Result.success(
            resolveAgentTemplateUpgradeOffer(
                currentLevel = currentLevel,
                availableLevels = availableLevels,
                userLevelNames = userLevelNames,
                purchasableCapacities = benefits,
            ),
        )
    } catch (e: CancellationException) {
        // Cancellation propagates so the calling coroutine stops instead of getting a failed result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getProjectCollaborationPlanBenefits(): Result<List<ProjectCollaborationPlanBenefit>> =
        runCatching {
            val planBenefitApi = requireNotNull(planBenefitApi) {
                "Project collaboration plan benefit API is unavailable"
            }
            val response = planBenefitApi.publicGetBenefitTypeInfo(
                SubscriptionPublicGetBenefitTypeInfoRequest(
                    benefitTypes = listOf(CommonBenefitType.ProjectCollaboratorCount),
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            response.data
                ?.benefitTypeInfos
                ?.get(CommonBenefitType.ProjectCollaboratorCount)
                .orEmpty()
                .mapNotNull { benefit ->
                    val level = commerceMapper.toTradeInt(benefit.userLevel?.wireValue) ?: return@mapNotNull null
                    // A benefit is kept only when both its level and its counter mapping are
                    // non-null, so unmappable tiers are skipped.
                    benefit.commonCounter
                        .mapProjectCollaborationPlanBenefit()
                        ?.let { ProjectCollaborationPlanBenefit(level, it) }
                }
        }

    override suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> = runCatching {
        // A blank ID is rejected here, before any network request, and comes back as a failed
        // Result.
        require(target.subscribeId.isNotBlank()) { "缺少订阅 ID" }
        requireCancellationScope(target)
        // getOrThrow turns a transport failure into an exception, and the check after it covers an
        // error code in the response body.
        val response = tradeApi.publicCancelSubscription(
            SubscriptionPublicCancelSubscriptionRequest(
                subscribeId = target.subscribeId,
                type = commerceMapper.toSubscriptionType(target.type),
            ),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // The explicit Unit makes the lambda's value Unit, whatever ensureSuccess returns.
        Unit
    }

}
