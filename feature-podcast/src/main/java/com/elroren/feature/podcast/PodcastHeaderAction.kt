/*
 * Enumerates the four actions a podcast header can offer.
 */
package com.elroren.feature.podcast

internal enum class PodcastHeaderAction {
    Quote,
    Share,
    Favorite,
    Download,
}
