package com.elroren.data.commerce

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.AgentTemplateUpgradeOffer
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradePlanBenefit

/**
 * Every call except the template offer passes straight to flowRepository.
 */
class CommerceModule : CommerceRepository {
    companion object {
        /**
         * Both repositories are shared by every instance and must be assigned before any method
         * runs; reading one earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var configRepository: CozeCommerceConfigRepository
        private lateinit var flowRepository: CozeCommerceFlowRepository
    }

    override suspend fun getSubscriptionPreview(
        goodsId: String
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getSubscriptionPreview(goodsId)
    }

    override suspend fun getSubscriptionPreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getSubscriptionPreview(goodsId, versionTab)
    }

    override suspend fun getFrozenCreditRestorePreview(
        goodsId: String,
        versionTab: SubscriptionVersionTab
    ): Result<SubscriptionChangePreview> {
        return flowRepository.getFrozenCreditRestorePreview(goodsId, versionTab)
    }

    override suspend fun getPaymentRetentionConfig(
        skuId: String
    ): Result<PaymentRetentionConfig> {
        return flowRepository.getPaymentRetentionConfig(skuId)
    }

    override suspend fun getAgentCreationQuota(): Result<AgentCreationQuota> {
        return flowRepository.getAgentCreationQuota()
    }

    override suspend fun getUpgradePlanBenefits(
        benefitType: UpgradeBenefitType
    ): Result<List<UpgradePlanBenefit>> {
        return flowRepository.getUpgradePlanBenefits(benefitType)
    }

    override suspend fun getAgentTemplateUpgradeOffer(): Result<AgentTemplateUpgradeOffer> {
        // A failed subscription-detail fetch is returned as is, so no offer is built without the
        // current level.
        val detail = getSubscriptionDetail().getOrElse { return Result.failure(it) }
        // A failed settings fetch falls back to the built-in defaults
        val settings = configRepository.getCommerceSettings().getOrNull()
        // Each field falls back on its own, so loaded settings with a null field still take that
        // field's default.
        val showSubscriptionPlan = settings?.showSubscriptionPlan ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val userLevelTextSimple = settings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE
        return flowRepository.getAgentTemplateUpgradeOffer(
            detail.currentLevel,
            showSubscriptionPlan,
            userLevelTextSimple
        )
    }
}
