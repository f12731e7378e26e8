/*
 * Holds a reusable lazy-list item lambda that emits an empty Box 12dp tall.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver lets this be passed directly as item content to add a gap.
 */
internal val ComposableSingletonsExtensionSurfacesKt3: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.height(12.dp))
}
