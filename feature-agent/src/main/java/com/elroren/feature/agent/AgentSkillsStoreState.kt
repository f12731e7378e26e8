/*
 * Holds one snapshot of agent skill state: the full, synced and unsynced skill lists, each with
 * its own paging and content-ready flag, plus per-skill enabled flags keyed by id and the loading,
 * error and reconnect progress. Computed properties fold related in-flight ids and flags into
 * single busy checks.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkill

/**
 * A freshly built value has loading true and every ready flag false, so it reads as loading until
 * results are copied in; currentStatus has no default and must be given.
 */
data class AgentSkillsStoreState(
    val currentStatus: AgentProfileStatus,
    val skills: List<AgentSkill> = emptyList(),
    val syncedSkills: List<AgentSkill> = emptyList(),
    val unsyncedSkills: List<AgentSkill> = emptyList(),
    val enabledMap: Map<String, Boolean> = emptyMap(),
    val managedPaging: AgentSkillPagingState = AgentSkillPagingState(),
    val syncedPaging: AgentSkillPagingState = AgentSkillPagingState(),
    val unsyncedPaging: AgentSkillPagingState = AgentSkillPagingState(),
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    val refreshing: Boolean = false,
    val contentReady: Boolean = false,
    val managedContentReady: Boolean = false,
    val syncedContentReady: Boolean = false,
    val unsyncedContentReady: Boolean = false,
    val cacheDirty: Boolean = false,
    val togglingSkillId: String? = null,
    val openingSkillId: String? = null,
    val operatingSkillId: String? = null,
    val syncingSkillIds: Set<String> = emptySet(),
    val reconnecting: Boolean = false,
    val reconnectCommand: String? = null,
    val reconnectCommandLoading: Boolean = false,
    val reconnectChecking: Boolean = false,
    val thirdPartySkillCount: Int = 0,
    val syncedSkillCount: Int = 0
) {
    /**
     * True while a toggle, open or operate id is set; ids in syncingSkillIds do not count here.
     */
    val managedActionPending: Boolean
        get() = togglingSkillId != null || operatingSkillId != null || openingSkillId != null

    /**
     * True if any of the three reconnect flags is set.
     */
    val reconnectBusy: Boolean
        get() = reconnecting || reconnectCommandLoading || reconnectChecking

    /** A third-party skill counts as selected once synced, or while its sync runs. */
    fun isSelected(skill: AgentSkill): Boolean =
        skill.id in syncingSkillIds || syncedSkills.any { it.id == skill.id }
}
