/*
 * Supplies two prebuilt composable lambdas for an image viewer: a close-style icon and a
 * placeholder shown when an image is unavailable. Both are tinted from ViewerForeground and are
 * created once as object vals.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

@Suppress("MagicNumber")
internal object ComposableSingletonsClawChatImagePreview {
    val viewerIconLambda: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The null description marks the icon as decorative, so screen readers skip it.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = ViewerForeground,
            )
        }
    }

    /**
     * The BoxScope receiver means this lambda can only run as a Box's content. It fills that whole
     * box and centres a larger 40dp icon, dimmed to 62% of the foreground's alpha.
     */
    val viewerImageOffLambda: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.imageOff,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = ViewerForeground.copy(alpha = 0.62f),
            )
        }
    }
}
