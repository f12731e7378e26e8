/*
 * Holds one shared composable lambda that draws a small pencil icon, sized via the spacing tokens
 * and tinted with the theme's text3 colour. Keeping it in an object means every use refers to the
 * same lambda instance.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$Ask_for_user_surfaceKt` {
    /**
     * A null contentDescription makes accessibility services treat the icon as decorative, so
     * nothing is announced for it.
     */
    internal val pencilIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = CozeIcons.pencilLine,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = CozeTheme.colorScheme.text3,
            )
        }
}
