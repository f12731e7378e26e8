/*
 * Wraps the pagination footer as a lazy-list item. Invoke ignores the item scope and passes the
 * unsynced paging state and load-more callback through.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AgentSkillPaginationFooterItem(
    private val unsyncedPaging: AgentSkillPagingState,
    private val onLoadMoreUnsynced: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AgentSkillPaginationFooter(unsyncedPaging, onLoadMoreUnsynced)
    }
}
