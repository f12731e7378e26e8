/*
 * Renders the paging footer under the synced-skills list from its own paging state.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.skill.AgentSkillSyncStatus

internal class SyncedSkillsFooterItem(
    private val syncedPaging: AgentSkillPagingState,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        AgentSkillPaginationFooter(
            paging = syncedPaging,
            onRetry = { actions.loadMoreThirdPartySkills(AgentSkillSyncStatus.Synced) },
        )
    }
}
