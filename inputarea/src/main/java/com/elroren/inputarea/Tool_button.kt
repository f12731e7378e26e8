/*
 * Draws a square icon button with rounded corners, a theme tint and a click handler that can be
 * disabled, with both sizes set by CozeTokens.Spacing.app(24).
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ToolButton(
    icon: ImageVector,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Clip is applied before cozeClickable, so anything that modifier draws is confined to the
    // rounded shape.
    val buttonModifier = Modifier
        .size(size = CozeTokens.Spacing.app(24))
        .clip(shape = RoundedCornerShape(CozeTokens.Spacing.app(8)))
        .cozeClickable(enabled = enabled, onClick = onClick)

    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.Center
    ) {
        // The icon has the same size as the box, so it fills the button; its tint is always theme
        // text1, whatever the value of enabled.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(size = CozeTokens.Spacing.app(24)),
            tint = CozeTheme.colorScheme.text1
        )
    }
}
