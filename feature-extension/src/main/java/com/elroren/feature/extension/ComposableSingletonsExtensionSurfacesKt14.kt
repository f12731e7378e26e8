package com.elroren.feature.extension

import androidx.compose.runtime.Composable

// Empty content placeholder
internal val ComposableSingletonsExtensionSurfacesKt14: @Composable () -> Unit = {}
