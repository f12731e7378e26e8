/*
 * Draws a 16 dp workflow icon with the theme's brand5 tint, the same size as ConsolePromptIcon.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun NodePromptIcon() {
    // With a null contentDescription the icon is left out of accessibility announcements and is
    // treated as decoration.
    Icon(
        imageVector = CozeIcons.workflow,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = CozeTheme.colorScheme.brand5
    )
}
