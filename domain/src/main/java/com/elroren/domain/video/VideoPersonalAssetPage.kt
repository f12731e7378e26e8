/*
 * One page of asset items, its page number, and whether more pages follow.
 */
package com.elroren.domain.video

data class VideoPersonalAssetPage(
    val items: List<VideoPersonalAssetItem>,
    val page: Int,
    val hasMore: Boolean,
)
