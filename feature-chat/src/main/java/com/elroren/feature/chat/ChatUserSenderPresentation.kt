package com.elroren.feature.chat

/** 发送者的展示资料。 */
data class ChatUserSenderPresentation(
    /** 用户名。 */
    val name: String,
    /** 用户头像地址。 */
    val avatarUrl: String,
)
