/*
 * Pairs a display title with a Compose vector icon for a download entry.
 */
package com.elroren.feature.listening

import androidx.compose.ui.graphics.vector.ImageVector

data class DownloadMetadata(
    val title: String,
    val icon: ImageVector
)
