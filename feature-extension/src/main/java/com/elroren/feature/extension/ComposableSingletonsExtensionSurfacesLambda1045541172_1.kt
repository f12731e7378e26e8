/*
 * Defines a shared composable lambda with a LazyItemScope receiver, so it can only be invoked
 * where that scope exists, such as a lazy list item. It fills the width and a fixed 160 dp height,
 * so the slot keeps its size while content loads.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Full-width list item showing a centered progress indicator while loading. */
val loadingItemContent: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().height(160.dp),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is passed, so the spinner is indeterminate, and it stays 28 dp inside
        // the larger box.
        CircularProgressIndicator(modifier = Modifier.size(28.dp))
    }
}
