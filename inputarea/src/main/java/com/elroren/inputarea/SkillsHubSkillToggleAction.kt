/*
 * Toggles one skill in the shared selection, storing only changed sets and showing a toast when
 * the toggle is refused.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

internal class SkillsHubSkillToggleAction(private val skill: SkillsHubSkill, private val selectedIds: MutableState<Set<String>>) : Function0<Unit> {
    override fun invoke() {
        val result = toggleSkillsHubSelection(selectedIds.value, skill)
        if (result is SkillsHubSelectionResult.Changed) {
            selectedIds.value = result.selectedIds
        } else if (result == SkillsHubSelectionResult.Fixed) {
            InputAreaToast.info("该技能为默认必选，不可取消")
        } else {
            // Only LimitExceeded may reach here; anything else throws.
            if (result != SkillsHubSelectionResult.LimitExceeded) {
                throw NoWhenBranchMatchedException()
            }
            InputAreaToast.info("最多添加 50 个技能")
        }
    }
}
