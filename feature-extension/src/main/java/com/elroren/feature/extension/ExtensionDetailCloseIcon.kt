/*
 * Draws the injected close vector at 20dp in the theme's primary text tint; callers build it with
 * an icons holder, then call the instance like a composable.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Close icon centered in a box, shown in the extension detail loading surface. */
class ExtensionDetailCloseIcon(private val icons: ExtensionStoreIcons) {
    @Composable
    operator fun invoke() {
        // An empty Modifier lets the Box wrap its child, so centering only shows when a parent
        // stretches it.
        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
            Icon(
                imageVector = icons.close,
                contentDescription = "关闭详情",
                modifier = Modifier.size(20.dp),
                tint = ExtensionTheme.primaryText,
            )
        }
    }
}
