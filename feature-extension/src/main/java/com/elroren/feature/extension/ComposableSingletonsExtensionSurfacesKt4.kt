/*
 * Holds a reusable composable lambda that fills its space with a subtle-coloured Surface.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Its content is the empty Kt14 lambda, so only the background colour shows.
 */
internal val ComposableSingletonsExtensionSurfacesKt4: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ExtensionTheme.subtleSurface,
        content = ComposableSingletonsExtensionSurfacesKt14,
    )
}
