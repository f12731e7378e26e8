package com.elroren.data.skill

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonSkillEnableStatus
import com.elroren.api.market_product.ProductCommonUserSkillScope
import com.elroren.api.market_product.PublicApiRemoveSkillRequest
import com.elroren.api.market_product.PublicApiSetSkillEnableStatusRequest
import com.elroren.domain.skill.SkillActivationConflict
import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillRepository
import java.util.concurrent.CancellationException

// Skill repository backed by the market product API: enables, disables, installs and removes skills
// for agents and accounts.
class CozeSkillRepository(
    private val api: MarketProductApi
) : SkillRepository {

    /**
     * Skips the server conflict check and discards any conflicts or limit flag, so callers only
     * learn success or failure.
     */
    override suspend fun setAgentSkillEnabled(
        agentId: String,
        skillId: String,
        enabled: Boolean
    ): Result<Unit> = setAgentSkillEnabledChecked(
        agentId = agentId,
        skillId = skillId,
        enabled = enabled,
        skipCheckConflict = true
    ).map { Unit }

    override suspend fun setAgentSkillEnabledChecked(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        skipCheckConflict: Boolean,
        replaceLeastUsed: Boolean
    ): Result<SkillActivationResult> {
        // Cancellation is rethrown; any other error becomes a failed Result.
        val result = try {
            // Both ids are checked before any request, so a non-numeric id fails the Result
            // without a network call.
            val numericAgentId = agentId.requireNumericId("Agent")
            val numericSkillId = skillId.requireNumericId("技能")
            val response = api.publicSetSkillEnableStatus(
                PublicApiSetSkillEnableStatusRequest(
                    agentId = numericAgentId,
                    replaceLeastUsed = replaceLeastUsed,
                    skillId = numericSkillId,
                    skipCheckConflict = skipCheckConflict,
                    status = if (enabled) ProductCommonSkillEnableStatus.Enabled else ProductCommonSkillEnableStatus.Disabled
                )
            ).getOrThrow()
            // A delivered response can still carry an error code, and this turns that code into a
            // failure.
            ensureApiSuccess(response.code, response.message)
            Result.success(
                SkillActivationResult(
                    conflicts = response.data?.conflicts.orEmpty().map { conflict ->
                        SkillActivationConflict(
                            showName = conflict.showName.orEmpty(),
                            showDescription = conflict.showDescription.orEmpty()
                        )
                    },
                    reachMaxEnabledLimit = response.data?.reachMaxEnabledLimit == true
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so the coroutine still stops.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Runs after the try, so cached skill state is invalidated only after the server confirms
        // the change.
        return result.onSuccess {
            invalidateAgentSkillState(agentId = agentId, skillId = skillId)
        }
    }

    override suspend fun removeSkillFromAgent(agentId: String, skillId: String): Result<Unit> = runCatching {
        val response = api.publicRemoveSkill(
            PublicApiRemoveSkillRequest(
                skillId = skillId.requireNumericId("技能"),
                targetId = agentId.requireNumericId("Agent"),
                scope = ProductCommonUserSkillScope.Agent
            )
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        Unit
    }.onSuccess {
        invalidateAgentSkillState(agentId = agentId, skillId = skillId)
    }

    /**
     * Account scope sends no target id and removes the skill for the whole account.
     */
    override suspend fun removeSkillFromAccount(skillId: String): Result<Unit> = runCatching {
        val response = api.publicRemoveSkill(
            PublicApiRemoveSkillRequest(
                skillId = skillId.requireNumericId("技能"),
                scope = ProductCommonUserSkillScope.Account
            )
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        Unit
    }.onSuccess {
        // No agent is involved, so the cache is invalidated by skill id alone.
        invalidateSkillByEntityId(skillId = skillId)
    }

    /**
     * Installs with the conflict check skipped and drops the detailed result.
     */
    override suspend fun installSkillToAgent(productId: String, agentId: String): Result<Unit> =
        installSkillToAgentChecked(
            productId = productId,
            userId = "",
            agentId = agentId,
            skipCheckConflict = true
        ).map { Unit }

}
