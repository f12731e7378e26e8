/*
 * Builds a share action, remembered across recompositions, that sends the podcast source as plain
 * text with its title through the system chooser. It returns false when no activity can handle the
 * share.
 */
package com.elroren.feature.podcast

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun rememberSharePodcast(): (title: String, source: String) -> Boolean {
    val context = LocalContext.current
    // Keyed on the context, so the lambda is rebuilt only when the context changes.
    return remember(context) {
        { title: String, source: String ->
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, source)
                .putExtra(Intent.EXTRA_TITLE, title)
            try {
                context.startActivity(Intent.createChooser(intent, "分享播客"))
                true
            } catch (_: ActivityNotFoundException) {
                false
            }
        }
    }
}
