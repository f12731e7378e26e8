/*
 * Derives paging state from the current value of mySkills with the given skill's id marked
 * enabled.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillSummary

internal suspend fun EnableInstalledSkillResult(skill: SkillSummary, mySkills: MutableState<MySkillPagingState>): MySkillPagingState {
    return mySkills
        .value
        .updateSkillEnabled(skill.id, true)
}
