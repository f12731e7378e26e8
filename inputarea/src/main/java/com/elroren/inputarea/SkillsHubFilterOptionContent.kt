/*
 * Renders one row of a filter menu as a composable lambda object, with the option label at the
 * start and a check icon at the end only when this option's value equals the selected value. The
 * comparison uses ==, so a null value matching a null selectedValue also shows the check.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class SkillsHubFilterOptionContent(
    private val optionLabel: String,
    private val value: Any?,
    private val selectedValue: Any?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(SkillsHubDimensions.filterMenuItemHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = optionLabel,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14,
            )
            // The weighted spacer takes up all leftover width, which pushes the check icon to the
            // far end of the row; without it the icon would sit right after the label.
            Spacer(Modifier.weight(1f))
            if (value == selectedValue) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = null,
                    tint = CozeTheme.colorScheme.text1,
                    modifier = Modifier.size(SkillsHubDimensions.filterIconSize),
                )
            }
        }
    }
}
