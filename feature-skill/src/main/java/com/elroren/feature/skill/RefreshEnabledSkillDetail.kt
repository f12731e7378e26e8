package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository

/**
 * The lambda receives the product id to reload; agentId is captured from this call.
 */
suspend fun refreshEnabledSkillDetail(
    repository: SkillRepository,
    agentId: String,
    detail: SkillDetail,
): SkillDetail {
    // Reloads the detail for the given product id once the skill has been enabled.
    return refreshSkillDetailAfterEnable(detail) { productId ->
        repository.getSkillDetail(productId = productId, agentId = agentId)
    }
}
