package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.ProjectCollaborationCommerce
import com.elroren.domain.commerce.SubscriptionCancellationTarget
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatAgreementOrder
import com.elroren.domain.commerce.TeamSeatAgreementStatus
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice

/**
 * Apart from getProjectCollaborationCommerce, every method returns flowRepository's Result
 * unchanged.
 */
class CommerceModule : CommerceRepository {
    override suspend fun getProjectCollaborationCommerce(): Result<ProjectCollaborationCommerce> {
        val subscriptionDetail = getSubscriptionDetail().getOrElse {
            return Result.failure(it)
        }
        // Unlike the settings, a missing collaboration benefit fails the whole call, so a success
        // always carries a currentPlanBenefit.
        val benefit = subscriptionDetail.projectCollaborationBenefit
            ?: return Result.failure(IllegalStateException("Project collaboration benefit is unavailable"))
        // This is fetched only after the subscription detail succeeds, and its failure is returned
        // unchanged.
        val planBenefits = flowRepository.getProjectCollaborationPlanBenefits()
            .getOrElse {
                return Result.failure(it)
            }
        // A failed settings lookup falls back to the defaults below.
        val settings = configRepository.getCommerceSettings().getOrNull()
        // When settings is null, all three display fields take their defaults.
        return Result.success(
            ProjectCollaborationCommerce(
                currentLevel = subscriptionDetail.currentLevel,
                currentPlanBenefit = benefit,
                showSubscriptionPlan = settings?.showSubscriptionPlan
                        ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS,
                showTeamSubscriptionPlan = settings?.showTeamSubscriptionPlan
                        ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS,
                planBenefits = planBenefits,
                userLevelTextSimple = settings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE,
            ),
        )
    }

    override suspend fun cancelSubscription(target: SubscriptionCancellationTarget): Result<Unit> =
        flowRepository.cancelSubscription(target)

    override suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<SubscriptionOrderResult> = flowRepository.createSubscriptionOrder(goodsId, channel)

    override suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> =
        flowRepository.getTeamSeatPrice(seatCount)

    override suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean,
    ): Result<TeamSeatOrderResult> = flowRepository.createTeamSeatOrder(seatCount, enableAutoRenew)

    override suspend fun createTeamSeatAgreement(): Result<TeamSeatAgreementOrder> =
        flowRepository.createTeamSeatAgreement()

    override suspend fun getTeamSeatAgreementStatus(agreementOrderNo: String): Result<TeamSeatAgreementStatus> =
        flowRepository.getTeamSeatAgreementStatus(agreementOrderNo)

    /**
     * Both fields are shared by every instance of the class, and any call that reaches one before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    private companion object {
        lateinit var configRepository: CozeCommerceConfigRepository
        lateinit var flowRepository: CozeCommerceFlowRepository
    }
}
