/*
 * Shows the pagination footer for unsynced third-party skills inside a lazy item. Retrying loads
 * more skills that have Unsynced status.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.skill.AgentSkillSyncStatus

internal class UnsyncedSkillsFooterItem(
    private val unsyncedPaging: AgentSkillPagingState,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The retry lambda is remembered with actions as its key, so recompositions reuse one
        // instance until actions changes.
        AgentSkillPaginationFooter(
            paging = unsyncedPaging,
            onRetry = remember(actions) {
                { actions.loadMoreThirdPartySkills(AgentSkillSyncStatus.Unsynced) }
            },
        )
    }
}
