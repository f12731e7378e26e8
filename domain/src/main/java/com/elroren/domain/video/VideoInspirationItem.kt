/*
 * Immutable inspiration entry; its optional fields default to empty or null.
 */
package com.elroren.domain.video

data class VideoInspirationItem(
    val id: String,
    val title: String,
    val templateName: String = "",
    val prompt: String,
    val coverUrl: String,
    val description: String? = null,
    val videoUrl: String? = null,
    val materials: String? = null,
    val referenceFiles: List<VideoInspirationFile> = emptyList(),
    val displayTitle: String = title,
)
