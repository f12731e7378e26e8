/*
 * One page of inspiration items, with a cursor and a flag for further pages.
 */
package com.elroren.domain.video

data class VideoInspirationPage(
    val items: List<VideoInspirationItem>,
    val nextCursor: String?,
    val hasMore: Boolean,
)
