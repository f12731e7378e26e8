package com.elroren.inputarea

/**
 * 视频草稿素材引用模型，
 * 用于记录 ID 与类型（资产/素材）。
 */
data class VideoDraftAsset(
    val id: String,
    val assetType: VideoAssetType,
)
