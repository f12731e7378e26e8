/*
 * A single top-level composable lambda that draws a left-chevron back icon, sized by the s6
 * spacing token and tinted with the theme's text1 colour.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal val backIconContent: @Composable () -> Unit = {
    Icon(
        CozeIcons.chevronLeft,
        "返回",
        modifier = Modifier.size(CozeTokens.Spacing.s6),
        tint = CozeTheme.colorScheme.text1,
    )
}
