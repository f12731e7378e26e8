/*
 * Shows the empty-skills placeholder as a lazy list item, switching it to read-only mode whenever
 * editing is not allowed.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AgentSkillEmptyItem(
    private val icons: AgentSkillsIcons,
    private val canEdit: Boolean,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AgentSkillEmpty(icons = icons, readOnly = !canEdit)
    }
}
