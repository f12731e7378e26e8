/*
 * Reloads the sync state, then uses the reloaded agent status to decide whether the reconnect
 * command took effect. It shows feedback in either case.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.skill.SkillRepository

private suspend fun reloadThenReconnect(
    deviceRepository: DeviceRepository,
    agentId: String,
    skillRepository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    loading: MutableState<Boolean>,
    state: MutableState<MySkillThirdPartySyncState>,
    reconnectCommand: MutableState<String?>,
) {
    // This runs to completion before status is read, because reload is handed the same state
    // holder that is checked next.
    reload(
        deviceRepository = deviceRepository,
        agentId = agentId,
        skillRepository = skillRepository,
        onShowFeedback = onShowFeedback,
        loading = loading,
        state = state,
    )
    val status = state.value.status
    // A live agent status after reloading means the reconnect command was run.
    if (status == AgentProfileStatus.Online || status == AgentProfileStatus.Busy || status == AgentProfileStatus.Starting) {
        // The pending command is cleared only on success.
        reconnectCommand.value = null
        onShowFeedback(SkillFeedbackKind.Text, "已开始重新连接")
    } else {
        // Any other status keeps the command and asks the user to finish running it on the agent's
        // computer, then try again.
        onShowFeedback(SkillFeedbackKind.Text, "请在 Agent 所在电脑完成命令执行后再试")
    }
}
