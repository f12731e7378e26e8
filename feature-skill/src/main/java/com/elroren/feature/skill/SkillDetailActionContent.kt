/*
 * State and primary-action callback for the skill detail action area: detail, loading, error and
 * busy flags.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail

data class SkillDetailActionContent(
    val detail: SkillDetail?,
    val loading: Boolean,
    val error: String?,
    val actionInProgress: Boolean,
    val onPrimaryAction: (FeaturedShareSkillPrimaryAction) -> Unit,
)
