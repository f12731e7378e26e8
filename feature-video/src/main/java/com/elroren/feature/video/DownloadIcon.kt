/*
 * Wraps the shared download vector so composable code gets it by calling DownloadIcon().
 */
package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

object DownloadIcon {
    @Composable
    operator fun invoke(): ImageVector = CozeIcons.download
}
