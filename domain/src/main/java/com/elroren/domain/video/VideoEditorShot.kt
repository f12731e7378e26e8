/*
 * Immutable record of one shot: identifier, display labels, cover and video URLs.
 */
package com.elroren.domain.video

data class VideoEditorShot(
    val id: String,
    val title: String,
    val durationLabel: String,
    val coverUrl: String,
    val videoUrl: String,
)
