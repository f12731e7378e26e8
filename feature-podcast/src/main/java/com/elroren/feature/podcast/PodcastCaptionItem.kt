/*
 * Pairs a caption's display time and text with its start time in milliseconds.
 */
package com.elroren.feature.podcast

internal data class PodcastCaptionItem(
    val time: String,
    val text: String,
    val startMillis: Long,
)
