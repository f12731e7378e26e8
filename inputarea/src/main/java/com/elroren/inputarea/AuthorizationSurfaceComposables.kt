/*
 * Supplies the pencil icon for the authorization surface, sized by app spacing token 20 and tinted
 * with the theme's text3 color.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The null contentDescription marks the icon as decorative for accessibility.
 */
internal val authorizationPencilIcon: @Composable () -> Unit = {
    Icon(
        CozeIcons.pencilLine,
        contentDescription = null,
        modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        tint = CozeTheme.colorScheme.text3
    )
}
