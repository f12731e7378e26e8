/*
 * Draws one ComponentListItem for a fixed Button entry routed to gallery_button, with a click
 * handler that does nothing.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable

internal object GalleryHomeComponentDemo : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ComponentListItem(
            item = ComponentItem(
                name = "Button",
                route = "gallery_button",
                description = "按钮组件",
            ),
            onClick = {},
        )
    }
}
