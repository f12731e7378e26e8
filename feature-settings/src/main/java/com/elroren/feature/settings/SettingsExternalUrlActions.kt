/*
 * Gives a remembered callback that opens a URL with an ACTION_VIEW intent and returns whether an
 * activity could handle it.
 */
package com.elroren.feature.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun rememberOpenSettingsExternalUrl(): (String) -> Boolean {
    val context = LocalContext.current
    // The key is the context, so the callback is only rebuilt when the context changes.
    return remember(context) {
        { url: String ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}
