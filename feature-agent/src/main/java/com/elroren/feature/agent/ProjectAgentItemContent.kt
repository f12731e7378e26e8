/*
 * Draws one row of the agents list as a lazy-list item. It reads the item at the given index and
 * works out flags from the active tab and the store's UI state. It passes those flags, plus layout
 * sizes for the panel variant, to ProjectAgentRow. A row click sets modeSheetAgent. A switch
 * change either sets pendingRemoval or dispatches a ToggleAgent intent to the store.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectStatus
import com.elroren.ui.theme.CozeTokens

class ProjectAgentItemContent(
    private val items: List<ProjectAgentItem>,
    private val icons: ProjectAgentsIcons,
    private val localProjectPanel: Boolean,
    private val projectAgents: List<ProjectAgentItem>,
    private val store: ProjectAgentsStore,
    private val activeTab: MutableState<ProjectAgentTab>,
    private val storeState: State<ProjectAgentsUiState>,
    private val modeSheetAgent: MutableState<ProjectAgentItem?>,
    private val pendingRemoval: MutableState<ProjectAgentItem?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        val projectEnabled = activeTab.value == ProjectAgentTab.Project
        val canShowMode = activeTab.value == ProjectAgentTab.My &&
            item.enabled &&
            item.local &&
            item.supportsPermissionMode
        val showTrailing = localProjectPanel || activeTab.value == ProjectAgentTab.My
        val row = storeState.value
        // The switch is disabled while a toggle for another agent is in flight. It is also
        // disabled when an agent that is off cannot be turned on because the project is Banned.
        // For example, with togglingAgentId "a", only row "a" keeps its switch enabled.
        val enabled = (row.togglingAgentId == null || row.togglingAgentId == item.id) &&
            !(!item.enabled && row.projectStatus == ProjectStatus.Banned)
        val onModeClick = remember(item) {
            { modeSheetAgent.value = item }
        }
        // Keyed on projectAgents, item and store, so the remembered lambda is rebuilt and checks
        // the current project list after any of them changes.
        val onToggle = remember(projectAgents, item, store) {
            { checked: Boolean ->
                // Disabling a project agent asks for confirmation first
                if (!checked && projectAgents.any { it.id == item.id }) {
                    pendingRemoval.value = item
                } else {
                    // Enabling, or disabling an agent that is not in projectAgents, dispatches at
                    // once with the new enabled value.
                    store.dispatch(ProjectAgentsIntent.ToggleAgent(item.toProjectAgent(checked), checked))
                }
            }
        }
        ProjectAgentRow(
            icons = icons,
            agent = item,
            showOwner = projectEnabled,
            showModeChip = canShowMode,
            showSwitch = showTrailing,
            switchEnabled = enabled,
            rowHeight = if (localProjectPanel) 53.dp else 64.dp,
            avatarSize = if (localProjectPanel) 44.dp else 40.dp,
            horizontalPadding = if (localProjectPanel) 0.dp else CozeTokens.Spacing.s2,
            spacing = if (localProjectPanel) 12.dp else CozeTokens.Spacing.s2,
            modeChanging = row.settingModeAgentId == item.id,
            onClick = onModeClick,
            onCheckedChange = onToggle
        )
    }
}
