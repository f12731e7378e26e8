/*
 * Shows one toggle button per preference tag of an onboarding option inside a flow row, keeping
 * the chosen tags in a shared mutable list. Each tap adds or removes that tag, and every button is
 * disabled while the controller reports a submission in progress.
 */
package com.elroren.launcher

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.AgentOnboardingTagButtons(
    option: AgentOnboardingOption?,
    controller: CozeAgentOnboardingController,
    selectedTags: MutableState<List<String>>,
) {
    // A null option or a null preference list shows no buttons.
    option?.preferenceOptions.orEmpty().forEach { tag ->
        val selected = selectedTags.value.contains(tag)
        CozeButton(
            onClick = remember(selectedTags, selected, tag) {
                {
                    // At most three tags can be selected at once.
                    selectedTags.value = if (selected) {
                        selectedTags.value - tag
                    } else if (selectedTags.value.size < 3) {
                        // Example: with two tags chosen, tapping a third appends it, making three.
                        selectedTags.value + tag
                    } else {
                        // With three chosen, tapping an unselected tag ends up here and the list
                        // stays the same.
                        selectedTags.value
                    }
                }
            },
            enabled = !controller.isSubmitting,
            variant = if (selected) ButtonVariant.Secondary else ButtonVariant.Outline,
            size = ButtonSize.Small,
            shape = RoundedCornerShape(10.dp),
            // The container color is drawn behind the button in the button's shape.
            modifier = Modifier.background(
                if (selected) {
                    CozeTheme.colorScheme.alphaBlack90
                } else {
                    agentOnboardingInputSurfaceColor()
                },
                RoundedCornerShape(10.dp),
            ),
        ) {
            CozeButtonText(tag)
        }
    }
}
