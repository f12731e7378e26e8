/*
 * One page of material items, with paging state and a nullable total count.
 */
package com.elroren.domain.video

data class VideoProjectMaterialPage(
    val items: List<VideoProjectMaterialItem>,
    val page: Int,
    val hasMore: Boolean,
    val totalCount: Long?,
)
