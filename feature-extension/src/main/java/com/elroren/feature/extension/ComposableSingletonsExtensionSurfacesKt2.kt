package com.elroren.feature.extension

import androidx.compose.runtime.Composable

// Empty content placeholder
internal val ComposableSingletonsExtensionSurfacesKt2: @Composable () -> Unit = {}
