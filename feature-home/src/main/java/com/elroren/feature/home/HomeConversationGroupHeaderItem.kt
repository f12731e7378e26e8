/*
 * Renders a group's header row from its kind and the number of entries it holds.
 */
package com.elroren.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class HomeConversationGroupHeaderItem(private val group: HomeConversationGroup) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HomeConversationGroupHeader(
            kind = group.kind,
            count = group.entries.size
        )
    }
}
