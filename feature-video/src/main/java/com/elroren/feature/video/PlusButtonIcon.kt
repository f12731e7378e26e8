/*
 * Draws the plus icon in the theme's primary color, with 5 app spacing units of padding on every
 * side.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.primary

@Composable
internal fun PlusButtonIcon() {
    // With a null contentDescription, accessibility services skip this icon, so any spoken label
    // must come from the enclosing control.
    Icon(
        imageVector = CozeIcons.plus,
        contentDescription = null,
        modifier = Modifier.padding(all = CozeTokens.Spacing.app(5)),
        tint = primary,
    )
}
