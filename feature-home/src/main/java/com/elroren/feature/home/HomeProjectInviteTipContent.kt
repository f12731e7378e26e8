/*
 * Renders the number of pending project invites as a small padded text badge styled with theme
 * tokens.
 */
package com.elroren.feature.home

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ProjectInvite
import com.elroren.ui.theme.CozeTokens

internal class HomeProjectInviteTipContent(
    private val invites: List<ProjectInvite>
) {
    @Composable
    operator fun invoke() {
        // Only the count is shown, not the invites themselves; an empty list still renders 0
        // rather than hiding the badge.
        Text(
            text = invites.size.toString(),
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s2,
                vertical = 2.dp
            ),
            color = CozeTokens.Palette.Base.primaryForeground,
            style = CozeTokens.Typography.xs12
        )
    }
}
