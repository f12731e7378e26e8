/*
 * Applies the result of an agent action to shared UI state. It recomputes the installed-id set and
 * clears the loading key on every path. It then either dismisses the picker or, after an install,
 * bumps statusRetryVersion, the same counter the retry button raises.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository

internal class AgentActionResultHandler(
    private val agentId: String?,
    private val onDismiss: () -> Unit,
    private val skillRepository: SkillRepository?,
    private val skillId: String,
    private val actionResultCallbacksActive: MutableState<Boolean>,
    private val installedAgentIds: MutableState<Set<String>>,
    private val actionLoadingAgentKey: MutableState<String?>,
    private val statusRetryVersion: MutableState<Int>
) : (SkillAgentPickerActionResult) -> Unit {
    override fun invoke(result: SkillAgentPickerActionResult) {
        // Results that arrive after actionResultCallbacksActive turns false are dropped, and all
        // state stays as it was.
        if (!actionResultCallbacksActive.value) {
            return
        }
        installedAgentIds.value = skillAgentInstalledIdsAfterResult(
            installedAgentIds.value,
            agentId,
            result
        )
        if (result.dismissPicker) {
            actionLoadingAgentKey.value = null
            onDismiss()
        } else if (result == SkillAgentPickerActionResult.Installed && skillRepository != null && skillId.isNotBlank() && !agentId.isNullOrBlank()) {
            statusRetryVersion.value += 1
            actionLoadingAgentKey.value = null
        } else {
            actionLoadingAgentKey.value = null
        }
    }
}
