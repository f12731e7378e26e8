/*
 * Draws one download-option icon at 20 dp, centred in a Box and tinted with
 * SettingsCardBackground.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun VideoDownloadOptionIcon(icon: @Composable () -> ImageVector) {
    Box(contentAlignment = Alignment.Center) {
        Icon(
            imageVector = icon(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SettingsCardBackground
        )
    }
}
