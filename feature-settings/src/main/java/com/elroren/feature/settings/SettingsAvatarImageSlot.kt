/*
 * Returns the content lambda for an avatar box, which fills the box with the given painter,
 * cropped, or with a name-based fallback when no painter is given.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

internal fun settingsAvatarImageSlot(
    fallbackPainter: Painter?,
    name: String?
): @Composable BoxScope.() -> Unit = {
    if (fallbackPainter != null) {
        Image(
            painter = fallbackPainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    } else {
        // A null name is passed on as an empty string, so the fallback always gets a non-null
        // value.
        SettingsAvatarFallback(name.orEmpty(), modifier = Modifier.fillMaxSize())
    }
}
