package com.elroren.inputarea

/**
 * 引用消息数据
 */
data class ReferenceMessageData(
    val id: String? = null,
    val content: String = "",
    val meetingId: String? = null,
)
