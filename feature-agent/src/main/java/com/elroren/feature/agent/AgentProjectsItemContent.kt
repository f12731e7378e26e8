/*
 * Draws the row for one index of the projects list, passing its project, the shared icons and a
 * click callback that reports that same project.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.device.AgentProject

internal class AgentProjectsItemContent(
    private val items: List<Any?>,
    private val icons: AgentProjectsIcons,
    private val onOpenProject: (AgentProject) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Entries are held untyped, so each one must be an AgentProject or this cast throws.
        val project = items[index] as AgentProject
        AgentProjectRow(
            icons = icons,
            project = project,
            onClick = { onOpenProject(project) }
        )
    }
}
