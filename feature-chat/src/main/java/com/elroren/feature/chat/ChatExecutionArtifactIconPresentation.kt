/*
 * Pairs a Compose vector icon with one of the artifact icon tones.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatExecutionArtifactIconPresentation(
    val icon: ImageVector,
    val tone: ChatExecutionArtifactIconTone,
)
