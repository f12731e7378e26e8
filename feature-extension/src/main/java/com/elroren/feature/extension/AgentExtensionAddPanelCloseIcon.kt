/*
 * Renders the add panel's close icon as a composable, centred in a Box and tinted with the theme's
 * text1 colour.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

internal class AgentExtensionAddPanelCloseIcon(
    private val icons: ExtensionStoreIcons,
    private val spacingUnit: Float,
) {
    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // The icon edge is spacingUnit times 20 dp, so a unit of 1.0 gives 20 dp and 0.5 gives
            // 10 dp.
            Icon(
                imageVector = icons.close,
                contentDescription = "关闭",
                modifier = Modifier.size((spacingUnit * 20).dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}
