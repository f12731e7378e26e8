package com.elroren.feature.chat

/**
 * 聊天详情页分享能力契约
 */
data class ChatShareContract(
    val shareQuery: String = "",
    val onShareMessage: (suspend (String) -> ChatSystemShareResult)? = null
)
