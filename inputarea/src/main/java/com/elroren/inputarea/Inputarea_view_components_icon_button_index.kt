/*
 * Draws an optional vector icon, tinted with the theme's text1 colour, centred in a box made
 * clickable through cozeClickable; the box takes the caller's modifier and the icon takes
 * iconModifier, 20 dp square by default.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme

@Composable
fun IconButton(
    icon: ImageVector?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    iconModifier: Modifier = Modifier.size(20.dp),
    disabled: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // A null onClick turns clicking off even when disabled is false.
    val clickableEnabled = !disabled && onClick != null
    // Rebuilt only when onClick changes; the wrapper tolerates a null handler.
    val clickHandler = remember(onClick) { { onClick?.invoke(); Unit } }
    Box(
        modifier = modifier.cozeClickable(
            enabled = clickableEnabled,
            onClick = clickHandler
        ),
        contentAlignment = Alignment.Center
    ) {
        // A null icon leaves an empty box that can still be clickable.
        icon?.let {
            Icon(
                imageVector = it,
                contentDescription = contentDescription,
                modifier = iconModifier,
                tint = CozeTheme.colorScheme.text1
            )
        }
    }
}
