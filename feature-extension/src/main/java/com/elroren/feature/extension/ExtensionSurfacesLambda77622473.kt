/*
 * Shows a fixed Chinese notice in sm14 text, tinted with the theme's warning colour and inset 12dp
 * on every side.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

internal object ExtensionSurfacesLambda77622473 {
    @Composable
    operator fun invoke() {
                        // The explicit color argument overrides any colour inside sm14, so the
                        // warning tint applies whatever the typography token holds.
                        Text(
                            text = "使用前需要完成授权配置",
                            style = CozeTokens.Typography.sm14,
                            color = ExtensionTheme.warningText,
                            modifier = Modifier.padding(12.dp),
                        )
    }
}
