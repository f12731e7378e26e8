package com.elroren.feature.video

import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoProjectMaterialItem

/**
 * The file panel's category filter: All keeps every material, the others keep the materials
 * tagged with their asset category. Filtering is local to the loaded pages.
 */
enum class VideoProjectFileCategory(private val tagCategory: VideoPersonalAssetTagCategory?) {
    All(null),
    Role(VideoPersonalAssetTagCategory.Role),
    Item(VideoPersonalAssetTagCategory.Item),
    Scene(VideoPersonalAssetTagCategory.Scene),
    Other(VideoPersonalAssetTagCategory.Other);

    fun matches(item: VideoProjectMaterialItem): Boolean = tagCategory == null || item.tagCategory == tagCategory
}
