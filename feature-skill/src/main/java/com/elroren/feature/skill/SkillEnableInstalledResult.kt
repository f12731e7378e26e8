/*
 * Marks the skill enabled in the current my-skills paging state.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillSummary

internal suspend fun enableInstalledSkillResult(
    skill: SkillSummary,
    mySkills: MutableState<MySkillPagingState>,
): MySkillPagingState =
    mySkills.value.updateSkillEnabled(skillId = skill.id, enabled = true)
