/*
 * Fills the screen with the image-editor surface color and asks ClawImageEditorSystemBars to use
 * the same color, choosing dark or light bar icons from that color's luminance. The given insets
 * are applied as padding only when CozeWindowInsets.statusBarsPaddingEnabled is true. Otherwise
 * content is drawn edge to edge under the system bars.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import com.elroren.ui.components.insets.CozeWindowInsets

@Composable
fun ClawImageEditorSurface(
    insets: WindowInsets = WindowInsets.safeDrawing.only(WindowInsetsSides.Top),
    content: @Composable BoxScope.() -> Unit,
) {
    ClawImageEditorSystemBars(
        background = ClawImageSurface,
        darkIcons = ClawImageSurface.luminance() > 0.5f,
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ClawImageSurface)
            .then(
                if (CozeWindowInsets.statusBarsPaddingEnabled) {
                    Modifier.windowInsetsPadding(insets)
                } else {
                    Modifier
                },
            ),
    ) {
        content()
    }
}
