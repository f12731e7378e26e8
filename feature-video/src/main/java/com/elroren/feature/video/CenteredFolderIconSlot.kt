/*
 * Draws the folder icon inside a Box that centres it, tinted with the theme's text1 colour and
 * sized through CozeTokens.Spacing.app(24) rather than a fixed dp value.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun CenteredFolderIconSlot() {
    // The Box sets no size itself, so Alignment.Center only moves the icon when the parent gives
    // the Box more room than the icon takes.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services.
        Icon(
            imageVector = CozeIcons.folder,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
