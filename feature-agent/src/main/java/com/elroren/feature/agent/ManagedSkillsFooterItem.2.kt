package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ManagedSkillsFooterItem(
    private val managedPaging: AgentSkillPagingState,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Managed-skill paging footer; load-more calls only the managed loader, not the
        // third-party one.
        AgentSkillPaginationFooter(
            state = managedPaging,
            onLoadMore = actions.loadMoreManagedSkills,
        )
    }
}
