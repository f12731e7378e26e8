/*
 * Holds a reusable composable lambda that draws one full-width skeleton placeholder.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Height comes last, so the box is 44dp tall inside its padding; with no navigation bar inset it
 * takes 68dp.
 */
internal val ComposableSingletonsExtensionSurfacesKt10: @Composable () -> Unit = {
    ExtensionDetailSkeletonBox(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 12.dp)
            .height(44.dp),
        10.dp,
    )
}
