/*
 * Renders the close icon for the use surface's header button as a 20dp icon centred in a box.
 * ExtensionAgentUseSurfaceIconContent wraps the icon set in an ExtensionAgentUseCloseIcon and
 * invokes it at once.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ExtensionAgentUseCloseIcon(
    val icons: ExtensionStoreIcons,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                icons.close,
                contentDescription = "关闭",
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/** The use surface's header button icon. */
@Composable
internal fun ExtensionAgentUseSurfaceIconContent(icons: ExtensionStoreIcons) {
    // The instance is remembered by icons, so recomposition reuses it until a different icon set
    // arrives.
    remember(icons) { ExtensionAgentUseCloseIcon(icons) }()
}
