/*
 * Two-state sync flag for a skill, with no third or unknown value.
 */
package com.elroren.domain.skill

enum class AgentSkillSyncStatus {
    Synced,
    Unsynced,
}
