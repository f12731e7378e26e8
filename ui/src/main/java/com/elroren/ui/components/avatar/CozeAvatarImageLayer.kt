package com.elroren.ui.components.avatar

/**
 * 头像图片层的加载参数与回调。
 */
internal data class CozeAvatarImageLayer(
    val url: String,
    val targetPixelSize: Int,
    val contentDescription: String?,
    val onLoadStart: () -> Unit,
    val onSuccess: () -> Unit,
    val onFail: (Throwable) -> Unit,
)
