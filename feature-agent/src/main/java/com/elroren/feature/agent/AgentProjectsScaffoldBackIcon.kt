/*
 * Draws the back chevron for the projects scaffold at 24 dp, tinted with the primary text colour,
 * with a fixed content description for screen readers.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AgentProjectsScaffoldBackIcon(icons: AgentProjectsIcons) {
    Icon(
        imageVector = icons.chevronLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = agentProjectsPrimaryText
    )
}
