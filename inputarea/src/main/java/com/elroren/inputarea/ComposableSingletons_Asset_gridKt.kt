/*
 * Supplies one shared lazy-grid item lambda that shows a 20dp circular spinner. The spinner sits
 * centred in a full-width box with 16dp padding.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$Asset_gridKt` {
    /**
     * The lambda takes no index parameter, so it fits a single item call rather than an indexed
     * items call. fillMaxWidth stretches the box across the cell width the grid gives it.
     */
    internal val loadingItem: @Composable LazyGridItemScope.() -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // No progress value is passed, so the indicator is indeterminate and spins
                // continuously. The 2dp stroke keeps it thin at this small size.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
}
