/*
 * Derives what an agent skills view may do from four stored inputs, recomputing each flag on every
 * read; being disconnected blocks the edit, task and sync rules and decides the reconnect rule.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus

data class AgentSkillsContext(
    val category: AgentSkillsCategory,
    val thirdPartyAgent: Boolean,
    val status: AgentProfileStatus?,
    val readOnly: Boolean,
) {
    val isThirdPartyAgent: Boolean
        get() = thirdPartyAgent

    /**
     * A null status counts as connected, so it blocks nothing.
     */
    val disconnected: Boolean
        get() = status == AgentProfileStatus.Offline || status == AgentProfileStatus.Error

    val canEditStandardSkills: Boolean
        get() = !readOnly && category == AgentSkillsCategory.Managed && !disconnected

    /** Synced skills' tasks can be opened and their switches set on a writable, connected agent. */
    val canManageTasks: Boolean
        get() = !readOnly && !disconnected

    val canSyncThirdPartySkills: Boolean
        get() = !readOnly && isThirdPartyAgent && !disconnected

    val reconnectMode: AgentSkillsReconnectMode
        get() = when {
            // Branch order matters: only a writable, disconnected third-party agent gets past this
            // line. For example, Offline in Local gives LocalCommand, and Offline in any other
            // category gives Cloud.
            readOnly || !isThirdPartyAgent || !disconnected -> AgentSkillsReconnectMode.None
            category == AgentSkillsCategory.Local -> AgentSkillsReconnectMode.LocalCommand
            else -> AgentSkillsReconnectMode.Cloud
        }
}
