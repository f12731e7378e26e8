package com.elroren.inputarea

/**
 * 视频模型引导弹窗配置。
 */
data class VideoModelGuideAlert(
    val enabled: Boolean = false,
    val storeKey: String = "",
    val appBannerUrl: String = "",
    val title: String = "",
    val description: String = "",
    val button: String = "",
)
