/*
 * Builds a remembered share function that sends a title and plain text through the system chooser
 * and returns whether the chooser was started.
 */
package com.elroren.feature.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun rememberShareSettingsText(onError: (Throwable) -> Unit = {}): (title: String, text: String) -> Boolean {
  val context = LocalContext.current
  // Keyed on context and onError, so a new lambda is built when either changes and callers get the
  // same one otherwise.
  return remember(context, onError) {
    { title, text ->
      val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TITLE, title)
        .putExtra(Intent.EXTRA_TEXT, text)
      var launched = false
      try {
        context.startActivity(Intent.createChooser(intent, title))
        launched = true
      } catch (error: ActivityNotFoundException) {
        // No app can handle the share; report failure through onError and the return value.
        onError(error)
      }
      launched
    }
  }
}
