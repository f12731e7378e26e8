package com.elroren.inputarea

/**
 * 视频输入区埋点事件
 */
data class VideoInputAreaTrackingEvent(
    val action: String,
    val component: String,
    val componentTitle: String? = null,
    val uploadSource: String? = null,
    val fileType: String? = null,
    val sessionId: String = "",
)
