/*
 * Immutable editor project record: display labels, export and file locations, identifiers and its
 * shot list.
 */
package com.elroren.domain.video

data class VideoEditorProject(
    val title: String,
    val durationLabel: String,
    val coverUrl: String,
    val exportVideoUrl: String,
    val fileUri: String,
    val groupId: String,
    val projectId: String,
    val shots: List<VideoEditorShot>,
)
