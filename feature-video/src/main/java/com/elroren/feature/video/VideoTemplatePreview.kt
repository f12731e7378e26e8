/*
 * Holds a template preview's title plus its video and cover URLs.
 */
package com.elroren.feature.video

data class VideoTemplatePreview(
    val title: String,
    val videoUrl: String,
    val coverUrl: String,
)
