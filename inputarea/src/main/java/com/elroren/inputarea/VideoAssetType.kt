package com.elroren.inputarea

/**
 * Video asset type: asset or material.
 * 视频资产类型：资产或素材。
 */
enum class VideoAssetType(val value: Int) {
    /**
     * Explicit values rather than ordinals, so reordering entries keeps these numbers.
     */
    Asset(1),
    Material(2),
}
