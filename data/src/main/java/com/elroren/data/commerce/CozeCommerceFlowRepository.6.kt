package com.elroren.data.commerce

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.ProjectCollaborationPlanBenefit
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit

/**
 * Commerce calls: quota, upgrade benefits, subscriptions and team seat pricing and orders.
 */
class CozeCommerceFlowRepository(
    private val commerceDataSource: CommerceDataSource
) {
    /**
     * The only call here that goes through withCurrentUserId, so the data source gets a user id;
     * every other method forwards its arguments as given.
     */
    suspend fun getAgentCreationQuota(): Result<AgentCreationQuota> = withCurrentUserId { userId ->
        commerceDataSource.getAgentCreationQuota(userId)
    }

    suspend fun getUpgradePlanBenefits(benefitType: UpgradeBenefitType): Result<List<UpgradePlanBenefit>> {
        return commerceDataSource.getUpgradePlanBenefits(benefitType)
    }

    /**
     * The three arguments are forwarded unchanged and in the same order; nothing here checks that
     * currentLevel is in availableLevels or has a name.
     */
    suspend fun getAgentTemplateUpgradeOffer(
        currentLevel: Int,
        availableLevels: List<Int>,
        userLevelNames: Map<Int, String>
    ): Result<AgentTemplateUpgradeOffer> {
        return commerceDataSource.getAgentTemplateUpgradeOffer(
            currentLevel,
            availableLevels,
            userLevelNames
        )
    }

    suspend fun getProjectCollaborationPlanBenefits(): Result<List<ProjectCollaborationPlanBenefit>> {
        return commerceDataSource.getProjectCollaborationPlanBenefits()
    }

    suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> {
        return commerceDataSource.cancelSubscription(target)
    }

    suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<SubscriptionOrderResult> {
        return commerceDataSource.createSubscriptionOrder(goodsId, channel)
    }

    /**
     * seatCount is not range-checked here, so zero or negative counts reach the data source.
     */
    suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> {
        return commerceDataSource.getTeamSeatPrice(seatCount)
    }

    /**
     * Its Result, failures included, is returned unchanged, with no retry or mapping.
     */
    suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean
    ): Result<TeamSeatOrderResult> {
        return commerceDataSource.createTeamSeatOrder(seatCount, enableAutoRenew)
    }

}
