package com.elroren.feature.settings

/**
 * 资产文件选择结果的数据载体。
 */
data class AssetPickedFile(
    val name: String,
    val bytes: ByteArray,
)
