package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiInstallSkillRequest
import com.elroren.api.market_product.PublicApiInstallUserSkillToAgentRequest
import com.elroren.api.market_product.PublicApiRemoveSkillRequest
import com.elroren.domain.skill.SkillActivationConflict
import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillRepository
import java.util.concurrent.CancellationException

class CozeSkillRepository(
    internal val marketProductApi: MarketProductApi,
) : SkillRepository {

    /**
     * Installs a market skill product into an agent. With [replaceLeastUsed] the skill is enabled
     * through the checked enable path instead of the install endpoint. The local cache is marked
     * only when the result needs no further confirmation.
     */
    override suspend fun installSkillToAgentChecked(
        productId: String,
        skillId: String,
        agentId: String,
        skipCheckConflict: Boolean,
        replaceLeastUsed: Boolean,
    ): Result<SkillActivationResult> {
        val result = try {
            // A non-numeric product id fails here, before the listing check or any install
            // request.
            val numericProductId = requireNumericId(productId, "技能商品")
            requireProductListed(numericProductId, "技能已被下架，无法添加")
            val activation = if (replaceLeastUsed) {
                // Only this path needs the skill id; the install endpoint below is addressed by
                // product id alone.
                require(skillId.isNotBlank()) { "技能状态异常" }
                setAgentSkillEnabledChecked(agentId, skillId, true, true, true)
                    .getOrThrow()
            } else {
                val response = marketProductApi.publicInstallSkill(
                    PublicApiInstallSkillRequest(numericProductId, skipCheckConflict, agentId),
                ).getOrThrow()
                ensureApiSuccess(response.code, response.message)
                val data = response.data
                SkillActivationResult(
                    data?.conflicts.orEmpty()
                        .map { SkillActivationConflict(it.showName.orEmpty(), it.showDescription.orEmpty()) },
                    data?.reachMaxEnabledLimit == true,
                )
            }
            Result.success(activation)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // The cache update runs outside the try, so an exception thrown while marking the cache
        // escapes this call instead of becoming a failed Result.
        return result.onSuccess {
            if (!it.requiresConfirmation) {
                markSkillInstalledInCache(productId, agentId)
            }
        }
    }

    /** Removes a skill from an agent after checking that it may be removed. */
    override suspend fun removeAgentSkill(agentId: String, skillId: String): Result<Unit> =
        runCatching {
            // Removability is checked before either id is parsed, so its failure takes precedence
            // over a malformed id.
            requireAgentSkillRemovable(agentId, skillId)
            val numericAgentId = requireNumericId(agentId, "Agent")
            val numericSkillId = requireNumericId(skillId, "技能")
            val response = marketProductApi.publicRemoveSkill(
                PublicApiRemoveSkillRequest(numericSkillId, numericAgentId, ProductCommonUserSkillScope.Agent),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
        }.onSuccess {
            invalidateAgentSkillState(agentId, skillId)
        }

    /** Installs one of the user's own skills into an agent. */
    override suspend fun installUserSkillToAgent(skillId: String, agentId: String): Result<Unit> {
        val result = try {
            val response = marketProductApi.publicInstallUserSkillToAgent(
                PublicApiInstallUserSkillToAgentRequest(
                    requireNumericId(skillId, "技能"),
                    requireNumericId(agentId, "Agent"),
                ),
            ).getOrThrow()
            ensureApiSuccess(response.code, response.message)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // As above, a failure while invalidating state propagates rather than being returned as a
        // Result.
        return result.onSuccess {
            invalidateAgentSkillState(agentId, skillId)
        }
    }
}
