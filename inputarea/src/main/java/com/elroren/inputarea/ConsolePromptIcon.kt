/*
 * Draws a 16 dp terminal icon tinted with the theme's text1 color.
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
internal fun ConsolePromptIcon() {
    // contentDescription is null, so accessibility services skip this icon and any label must come
    // from nearby content.
    Icon(
        imageVector = CozeIcons.squareTerminal,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = CozeTheme.colorScheme.text1
    )
}
