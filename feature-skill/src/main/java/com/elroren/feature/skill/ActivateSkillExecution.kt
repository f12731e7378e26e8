/*
 * Builds a skill activation request from a skill detail and agent id and passes it, with the
 * continuation, to the repository, returning its result unchanged.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository

suspend fun activateSkillExecution(
    repository: SkillRepository,
    item: SkillDetail,
    agentId: String,
    activationContinuation: SkillActivationContinuation,
): Result<SkillActivationResult> {
    // The detail's entityId is sent as the request's skillId.
    return repository.activateSkill(
        request = SkillActivationRequest(
            productId = item.productId,
            skillId = item.entityId,
            agentId = agentId,
        ),
        continuation = activationContinuation,
    )
}
