/*
 * Draws one row of the agent picker's lazy list from its index. The row is marked selected when
 * its id matches the state's selected id and is disabled while a submission runs. A click reports
 * the agent's id through onSelect.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.deployment.DeploymentAgent

internal class DeploymentPageAgentPickerItemContent(
    private val items: List<DeploymentAgent>,
    private val state: DeploymentPageAgentPickerState,
    private val config: DeploymentAgentPickerConfig,
    private val onSelect: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val item = items[index]
        PageAgentRow(
            agent = item,
            selected = item.id == state.selectedAgentId,
            enabled = !state.submitting,
            capabilityName = config.capabilityName,
            onClick = { onSelect(item.id) }
        )
    }
}
