package com.elroren.domain.podcast

/** Where a podcast's content comes from: a remote file address or JSON already at hand. */
sealed interface PodcastContentSource {
    val value: String

    data class Remote(override val value: String) : PodcastContentSource

    data class InlineJson(override val value: String) : PodcastContentSource
}
