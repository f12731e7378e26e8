/*
 * Adds click handling without the default ripple indication. While the shared interaction source
 * reports a press, it shows pressed feedback as a solid background colour instead.
 */
package com.elroren.ui.components.foundation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

@Composable
fun Modifier.cozeClickable(
    enabled: Boolean = true,
    color: Color = Color.Transparent,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    role: Role? = null,
    onClick: () -> Unit
): Modifier {
    // Reading the pressed state here recomposes on each press and release, so the background
    // follows the touch.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Pressed feedback is drawn as a background only while pressed and with a visible color
    val backgroundModifier = if (enabled && isPressed && color != Color.Transparent) {
        Modifier.background(color)
    } else {
        Modifier
    }

    // The same interaction source drives both the press state and the click, and a null indication
    // leaves the background as the only feedback.
    return then(backgroundModifier).clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        role = role,
        onClick = onClick
    )
}
