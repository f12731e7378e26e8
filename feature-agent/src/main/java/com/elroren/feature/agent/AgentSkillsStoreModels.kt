/*
 * Reads and replaces paging state by sync status: Synced selects syncedPaging, and every other
 * status selects unsyncedPaging.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkillSyncStatus

fun AgentSkillsStoreState.paging(status: AgentSkillSyncStatus): AgentSkillPagingState = if (status == AgentSkillSyncStatus.Synced) {
    syncedPaging
} else {
    unsyncedPaging
}

/**
 * Uses the same Synced test as paging, so a value written here is what paging returns for that
 * status.
 */
fun AgentSkillsStoreState.withPaging(
    status: AgentSkillSyncStatus,
    paging: AgentSkillPagingState,
): AgentSkillsStoreState = if (status == AgentSkillSyncStatus.Synced) {
    copy(syncedPaging = paging)
} else {
    copy(unsyncedPaging = paging)
}
