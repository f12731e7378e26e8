/*
 * Renders a project agents tab label as the tab title centered in a box, in the sm14 typography
 * style with medium weight.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.theme.CozeTokens

/**
 * Both the tab and its selected flag are fixed at construction, so a new instance is needed
 * whenever selection changes.
 */
internal class ProjectAgentTabContent(
    private val tab: ProjectAgentTab,
    private val selected: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = tab.title,
                color = if (selected) projectAgentsPrimaryText else projectAgentsMutedText,
                style = CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
    }
}
