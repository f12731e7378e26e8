/*
 * Renders a fixed-width create button with a leading plus icon and the presentation's action
 * label. Its top padding depends only on whether any starters exist. Clicking it calls onCreate
 * with null, so creation starts without a starter prompt, unlike onStarterCreateClick, which
 * passes a starter's prompt.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

@Composable
private fun LazyItemScope.ScheduleStarterButton(
    spec: ScheduleEmptyStateSpec,
    starters: List<ScheduleStarter>,
    onCreate: (String?) -> Unit,
    presentation: ScheduleEmptyStatePresentation,
) {
    // Width comes from the app spacing token, so the button does not size itself to its label.
    CozeButton(
        modifier = Modifier
            .padding(
                top = if (starters.isEmpty()) {
                    // Chosen only when starters is empty; the list's contents are not otherwise
                    // read here.
                    spec.buttonTopSpacingWithoutStarters
                } else {
                    spec.buttonTopSpacingWithStarters
                },
            )
            .width(CozeTokens.Spacing.app(146)),
        size = ButtonSize.Default,
        leadingIcon = {
            Icon(imageVector = Icons.Default.Add, contentDescription = null)
        },
        // Creating without a starter prompt
        onClick = { onCreate(null) },
    ) {
        ScheduleStarterButtonText(presentation)
    }
}
