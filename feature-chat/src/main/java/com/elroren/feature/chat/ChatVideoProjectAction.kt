package com.elroren.feature.chat

/** 视频项目操作项。 */
data class ChatVideoProjectAction(
    /** 操作文案。 */
    val text: String,
    /** 是否处于等待状态。 */
    val isWaiting: Boolean,
)
