package com.elroren.ui.components.avatar

/**
 * 头像裁剪区域，单位为原始图片像素。
 *
 * [size] 同时表示裁剪框的宽度和高度。
 */
data class CozeAvatarCropRect(
    val left: Int,
    val top: Int,
    val size: Int,
)
