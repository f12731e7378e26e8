/*
 * Holds a skills load result: Managed carries one page, ThirdParty carries optional synced and
 * unsynced pages plus an optional error message, and both expose a nullable profile status.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage

sealed interface AgentSkillsLoadData {
    val status: AgentProfileStatus?

    data class Managed(
        val page: AgentSkillPage,
        override val status: AgentProfileStatus? = null,
    ) : AgentSkillsLoadData

    data class ThirdParty(
        val synced: AgentSkillSyncPage?,
        val unsynced: AgentSkillSyncPage?,
        override val status: AgentProfileStatus?,
        val errorMessage: String? = null,
    ) : AgentSkillsLoadData
}
