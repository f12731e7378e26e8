package com.elroren.data.skill

import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionCommonInteractionItemType
import com.elroren.api.flow_marketplace_interaction.PublicApiGetItemRatingRequest
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.PublicApiInstallUserSkillToAgentRequest
import com.elroren.api.trade.BenefitCommonCounter
import com.elroren.api.trade.BenefitConfPublicCommSetConfBenefitRequest
import com.elroren.api.trade.CommonBenefitEntityType
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonResourceUsageStrategy
import com.elroren.api.trade.TradeApi
import com.elroren.domain.skill.SkillRating
import com.elroren.domain.skill.SkillRatingBreakdown
import com.elroren.domain.skill.SkillRepository

class CozeSkillRepository(
    private val marketProductApi: MarketProductApi,
    private val interactionApi: FlowMarketplaceInteractionApi,
    private val tradeApi: TradeApi,
) : SkillRepository {

    override suspend fun upgradeAgentSkill(agentId: String, skillId: String): Result<Unit> {
        return runCatching {
            val numericAgentId = requireNumericId(agentId, "Agent")
            val numericSkillId = requireNumericId(skillId, "技能")
            val response = marketProductApi.publicInstallUserSkillToAgent(
                PublicApiInstallUserSkillToAgentRequest(
                    numericSkillId,
                    numericAgentId,
                ),
            ).getOrThrow()
            // A transport failure is raised by getOrThrow above; this turns a delivered response
            // with a failing code into a failed Result too.
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            // Runs only when the install call and the code check both succeeded, so a failed
            // upgrade leaves the cached agent and skill state untouched.
            invalidateAgentSkillState(agentId, skillId)
        }
    }

    private suspend fun getSkillRating(productId: String): Result<SkillRating> = runCatching {
        val numericProductId = requireNumericId(productId, "技能商品")
        val response = interactionApi.publicGetItemRating(
            PublicApiGetItemRatingRequest(
                numericProductId,
                FlowMarketplaceInteractionCommonInteractionItemType.Product,
            ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)

        val data = response.data
        if (data != null) {
            // An averageScore of 0 or less becomes null, and stats without a score are dropped.
            // Stats (3,2), (null,4), (5,1) give breakdowns [5:1, 3:2].
            SkillRating(
                averageScore = data.averageScore?.takeIf { it > 0.0 },
                ratingCount = data.ratingCount?.toInt() ?: 0,
                breakdowns = data.statistics.orEmpty()
                    .mapNotNull { stat ->
                        stat.ratingScore?.let { score ->
                            SkillRatingBreakdown(
                                score = score.toInt(),
                                count = stat.count?.toInt() ?: 0,
                            )
                        }
                    }
                    .sortedByDescending { it.score },
                // Only a score on the 1..5 scale counts as the user's own rating.
                userRatingScore = data.userRatingScore?.toInt()?.takeIf { it in 1..5 },
            )
        } else {
            // A successful response with no data gives the default rating instead of a failure.
            SkillRating()
        }
    }

    override suspend fun setSkillPayByQuota(productId: String, skillId: String): Result<Unit> {
        return runCatching {
            // The listing check runs before the pay mode is set, so a delisted product fails
            // without calling the trade API.
            requireProductListed(productId, "技能已被下架，无法购买")
            val response = tradeApi.publicCommSetConfBenefit(
                BenefitConfPublicCommSetConfBenefitRequest(
                    benefitType = CommonBenefitType.SkillPayMode,
                    entityType = CommonBenefitEntityType.Skill,
                    entityId = skillId,
                    commonCounter = BenefitCommonCounter(
                        resourceUsageStrategy = CommonResourceUsageStrategy.ByQuota,
                    ),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            // Product detail and skill lists are refreshed only after the pay mode change
            // succeeded.
            invalidateProductDetail(productId)
            invalidateSkillLists()
        }
    }

}
