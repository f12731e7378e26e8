/*
 * Reads the shared paging state only when invoked and returns what updateSkillEnabled gives for
 * this skill; the call never writes that result back into pagingState.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillSummary

// 返回将该技能标记为已启用后的分页状态
internal class SkillEnableCall(
  private val skill: SkillSummary,
  private val pagingState: MutableState<SkillSearchPagingState>,
) : suspend () -> SkillSearchPagingState {
    override suspend operator fun invoke(): SkillSearchPagingState {
      return pagingState.value
        .updateSkillEnabled(skillId = skill.id, enabled = true)
    }
  }
