/*
 * Clears the background dim of the dialog window hosting this composition while it is shown,
 * restores the earlier dim on disposal, and supplies full-width, edge-to-edge dialog properties.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
internal fun FileViewerTocDialogPlatformEffect() {
  val view = LocalView.current
  DisposableEffect(view) {
    // Only works when composed inside a dialog, because any other parent fails this cast.
    val window = (view.parent as DialogWindowProvider).window
    val previousDimAmount = window.attributes.dimAmount
    window.setDimAmount(0f)
    onDispose {
      window.setDimAmount(previousDimAmount)
    }
  }
}

internal fun fileViewerTocDialogProperties(): DialogProperties =
  DialogProperties(
    usePlatformDefaultWidth = false,
    decorFitsSystemWindows = false,
  )
