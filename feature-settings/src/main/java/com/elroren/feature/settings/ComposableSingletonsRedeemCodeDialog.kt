/*
 * Holds a composable lambda for a close icon: a centered X, sized by the app spacing token for 12
 * and tinted with the tertiary settings text color.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal val redeemCloseIcon: @Composable () -> Unit = @Composable {
    Box(contentAlignment = Alignment.Center) {
        // A null content description marks the icon as decorative, so accessibility services give
        // it no label of its own.
        Icon(
            CozeIcons.x,
            null,
            modifier = Modifier.size(CozeTokens.Spacing.app(12)),
            tint = SettingsTertiaryText,
        )
    }
}
