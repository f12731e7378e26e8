/*
 * Holds two shared composable lambdas for plugin segments. One registers an effect that does
 * nothing. The other draws a small centered spinner for any plugin segment. Being fields of an
 * object, each lambda is one instance reused by every caller.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable singletons for material library plugin.
 */
object `ComposableSingletons$Inputarea_scenes_video_material_library_modal_pluginKt` {
  /**
   * Keyed on Unit, the effect starts once when this enters composition and is disposed once when
   * it leaves.
   */
  internal val noOpDisposableEffect: @Composable () -> Unit = {
    DisposableEffect(Unit) {
      // Nothing is set up, so cleanup has nothing to release.
      onDispose {
      }
    }
  }

  /**
   * The segment argument is bound to `_`, so every plugin segment gets the same spinner.
   */
  internal val pluginLoadingSpinner: @Composable InputAreaSegmentScope.(InputSegment.Plugin) -> Unit = { _ ->
    Box(modifier = Modifier.Companion.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Companion.Center) {
      // A 20dp indicator plus 16dp padding above and below makes the row 52dp tall.
      CircularProgressIndicator(modifier = Modifier.Companion.size(20.dp), strokeWidth = 2.dp)
    }
  }
}
