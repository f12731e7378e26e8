package com.elroren.inputarea

/**
 * 视频创作输入区里的单个视频资产数据模型。
 */
data class VideoAsset(
    val assetId: String,
    val name: String,
    val tagCategory: AssetTagCategory? = null,
    val typeCategory: AssetResourceType? = null,
    val coverUrl: String = "",
    val file: AssetLibraryFile? = null,
)
