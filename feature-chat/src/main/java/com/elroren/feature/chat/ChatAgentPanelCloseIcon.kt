package com.elroren.feature.chat

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

import com.elroren.ui.theme.CozeTheme

/**
 * Draws the header close icon in the theme's text2 tint; the null content description leaves it
 * unlabeled for accessibility.
 */
@Composable
internal fun ChatAgentPanelCloseIcon(
    icons: ChatHeaderIcons
) {
    Icon(
        imageVector = icons.close,
        contentDescription = null,
        tint = CozeTheme.colorScheme.text2
    )
}
