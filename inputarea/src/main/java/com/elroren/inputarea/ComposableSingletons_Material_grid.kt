/*
 * Supplies one loading cell for a lazy grid: a full-width, padded box with a small centered
 * spinner. It is held in an object field, so one lambda instance is reused wherever it is passed.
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

/**
 * Composable singletons for material grid.
 */
object `ComposableSingletons$Material_gridKt` {
  /**
   * As a LazyGridItemScope extension, it can be passed directly as grid item content.
   */
  internal val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
    Box(modifier = Modifier.Companion.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Companion.Center) {
      // A 20dp spinner plus 16dp padding on each side gives a 52dp-tall cell.
      CircularProgressIndicator(modifier = Modifier.Companion.size(20.dp), strokeWidth = 2.dp)
    }
  }
}
