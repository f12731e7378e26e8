package com.elroren.feature.podcast

/**
 * Pairs a caption's text and time label with its numeric start.
 */
private data class PodcastCaptionItem(
    val time: String,
    val text: String,
    val startMillis: Long,
)
