/*
 * Applies a system bar style to the hosting Activity's window while a composable is shown, and
 * puts the earlier bars back when it leaves. Both public composables build a style and pass it to
 * ImageDetailSystemBars, which finds the Activity by unwrapping ContextWrappers. A weak per-window
 * map keeps the bars captured by the first owner as a baseline, plus the style of each active
 * owner. On dispose, a remaining owner's style or else the baseline is reapplied, and the window's
 * entry is dropped once no owners remain.
 */
package com.elroren.feature.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.util.WeakHashMap



/**
 * Windows are weak keys, so the entry of a window that is no longer referenced can be collected.
 */
private val imageSystemBarOwners = WeakHashMap<Window, ImageSystemBarOwners>()

@Composable
fun ChatImagePreviewSystemBars() {
  ImageDetailSystemBars(
    ImageSystemBarStyle(
      statusColor = Color.Black.toArgb(),
      navigationColor = Color.Black.toArgb(),
      lightStatus = false,
      lightNavigation = false,
      statusVisible = false,
    ),
  )
}

@Composable
fun ClawImageEditorSystemBars(
  background: Color,
  darkIcons: Boolean,
) {
  ImageDetailSystemBars(
    ImageSystemBarStyle(
      statusColor = background.toArgb(),
      navigationColor = Color.Transparent.toArgb(),
      lightStatus = darkIcons,
      lightNavigation = darkIcons,
      statusVisible = true,
    ),
  )
}

@Composable
private fun ImageDetailSystemBars(style: ImageSystemBarStyle) {
  val view = LocalView.current
  // Keying on both view and style means a changed style first disposes the old registration, which
  // reapplies what remains, then registers the new one.
  DisposableEffect(view, style) {
    // With no Activity in the context chain there is no window to style, so nothing is registered
    // and dispose does nothing.
    val window = findImagePreviewActivity(view.context)?.window ?: return@DisposableEffect onDispose {}
    val controller = WindowCompat.getInsetsController(window, view)
    // The first owner of a window remembers its original bars so they can be restored.
    val owners = imageSystemBarOwners.getOrPut(window) {
      // When root insets are not yet available, the baseline assumes the status bar is visible.
      val insetsVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.statusBars()) ?: true
      ImageSystemBarOwners(
        ImageSystemBarStyle(
          statusColor = window.statusBarColor,
          navigationColor = window.navigationBarColor,
          lightStatus = controller.isAppearanceLightStatusBars,
          lightNavigation = controller.isAppearanceLightNavigationBars,
          statusVisible = insetsVisible,
        ),
      )
    }
    // Each effect run gets a fresh identity key, so two previews with equal styles still count as
    // separate owners.
    val owner = Any()
    owners.styles[owner] = style
    applySystemBarStyle(window, controller, style)
    onDispose {
      owners.styles.remove(owner)
      applySystemBarStyle(
        window = window,
        controller = controller,
        style = owners.styles.values.lastOrNull() ?: owners.baseline,
      )
      // Dropping the empty entry lets the next first owner capture a fresh baseline.
      if (owners.styles.isEmpty()) {
        imageSystemBarOwners.remove(window)
      }
    }
  }
}

private fun applySystemBarStyle(
  window: Window,
  controller: WindowInsetsControllerCompat,
  style: ImageSystemBarStyle,
) {
  window.statusBarColor = style.statusColor
  window.navigationBarColor = style.navigationColor
  controller.isAppearanceLightStatusBars = style.lightStatus
  controller.isAppearanceLightNavigationBars = style.lightNavigation
  if (style.statusVisible) {
    controller.show(WindowInsetsCompat.Type.statusBars())
  } else {
    controller.hide(WindowInsetsCompat.Type.statusBars())
  }
}

private fun findImagePreviewActivity(context: Context): Activity? {
  var current: Context? = context
  while (current != null) {
    if (current is Activity) return current
    // The loop stops with null at a context that is neither an Activity nor a ContextWrapper.
    current = (current as? ContextWrapper)?.baseContext
  }
  return null
}
