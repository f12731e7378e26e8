/*
 * Marks a skill as paid by quota through the repository; only the detail's productId is used, and
 * skillId is passed separately.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository

suspend fun payByQuotaExecution(
    repository: SkillRepository,
    item: SkillDetail,
    skillId: String,
): Result<Unit> {
    return repository.setSkillPayByQuota(
        productId = item.productId,
        skillId = skillId,
    )
}
