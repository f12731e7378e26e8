/*
 * Values shown for a video preview: URL, title, action labels and an optional shot index.
 */
package com.elroren.feature.video

internal data class VideoEditorPreviewState(
    val videoUrl: String,
    val title: String,
    val secondaryActionText: String?,
    val primaryActionText: String,
    val shotIndex: Int? = null
)
