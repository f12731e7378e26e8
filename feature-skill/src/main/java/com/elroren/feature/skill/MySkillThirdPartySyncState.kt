/*
 * Holds one agent profile with its status, and its skills split into synced and unsynced lists.
 * The total and synced counts are separate fields, not derived from the lists.
 */
package com.elroren.feature.skill

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkill

internal data class MySkillThirdPartySyncState(
    val profile: AgentProfile? = null,
    val status: AgentProfileStatus? = null,
    val syncedSkills: List<AgentSkill> = emptyList(),
    val unsyncedSkills: List<AgentSkill> = emptyList(),
    val totalCount: Int = 0,
    val syncedCount: Int = 0,
)
