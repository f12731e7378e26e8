/*
 * Holds header actions split into a list shown directly and an overflow list.
 */
package com.elroren.feature.podcast

internal data class PodcastHeaderActionLayout(
    val direct: List<PodcastHeaderAction>,
    val overflow: List<PodcastHeaderAction>,
)
