/*
 * Holds a duration label and a cover URL for a video project file.
 */
package com.elroren.feature.video

data class VideoChatVideoProjectFileMetadata(
    val durationLabel: String,
    val coverUrl: String,
)
