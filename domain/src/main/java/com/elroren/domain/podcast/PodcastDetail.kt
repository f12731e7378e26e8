/*
 * Groups a podcast's title, digest, audio and cover references, duration and captions.
 */
package com.elroren.domain.podcast

data class PodcastDetail(
    val title: String,
    val digest: String,
    val audioUri: String,
    val audioUrl: String,
    val coverUri: String,
    val coverUrl: String,
    val durationMillis: Long,
    val captions: List<PodcastCaption>
)
