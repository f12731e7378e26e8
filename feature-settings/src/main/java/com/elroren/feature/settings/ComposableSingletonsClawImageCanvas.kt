/*
 * Provides one prebuilt composable lambda that draws a centred plus icon. It is tinted with
 * SettingsPrimaryText and created once as an object val, so the same instance is reused
 * everywhere.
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

@Suppress("MagicNumber")
internal object ComposableSingletonsClawImageCanvas {
    val plusIconLambda: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // The size comes from CozeTokens.Spacing.app(16) rather than a raw dp literal.
            Icon(
                imageVector = CozeIcons.plus,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                tint = SettingsPrimaryText,
            )
        }
    }
}
