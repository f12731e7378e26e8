/*
 * Holds one caption line: its start time in milliseconds and text.
 */
package com.elroren.domain.podcast

data class PodcastCaption(
    val startMillis: Long,
    val text: String
)
