/*
 * Shows the managed skills pagination footer inside a lazy item. Retrying it loads the next page
 * of managed skills.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ManagedSkillsFooterItem(
    private val managedPaging: AgentSkillPagingState,
    private val actions: AgentSkillsListActions,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AgentSkillPaginationFooter(
            paging = managedPaging,
            onRetry = actions.loadMoreManagedSkills,
        )
    }
}
