/*
 * Renders the agent toggle as a lazy-list item that keeps its expanded flag in a shared
 * MutableState and reports each flip to onQueryListToggle.
 */
package com.elroren.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class HomeAgentToggleItem(
    private val onQueryListToggle: (Boolean) -> Unit,
    private val agentExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading the state here recomposes the item when the flag changes; the click handler
        // rereads it instead of using this snapshot.
        val expanded = agentExpanded.value
        HomeAgentToggle(
            expanded = expanded,
            onToggle = {
                // Flip the state first, then report the new value
                agentExpanded.value = !agentExpanded.value
                onQueryListToggle(agentExpanded.value)
            }
        )
    }
}
