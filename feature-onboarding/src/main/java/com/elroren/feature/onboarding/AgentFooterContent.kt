/*
 * Lays out a footer row: the upgrade entry text from the new-user agent picker page content, a
 * small gap, then a chevron icon, all centered vertically and packed to the start. The text is
 * read from the state given at construction each time the row composes.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private class AgentFooterContent(
    private val state: OnboardingUiState,
) : (@Composable () -> Unit) {
    @Composable
    override operator fun invoke() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CozeButtonText(
                text = state.content.newUserAgentPickerPage.upgradeEntryText,
            )
            // The spacer and icon both size through app, at 4 and 20.
            Spacer(modifier = Modifier.size(CozeTokens.Spacing.app(4)))
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            )
        }
    }
}
