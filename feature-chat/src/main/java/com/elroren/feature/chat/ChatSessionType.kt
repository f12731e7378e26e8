/*
 * Three session kinds; declaration order fixes their ordinals, Old being 0.
 */
package com.elroren.feature.chat

/**
 * 聊天页会话类型
 */
enum class ChatSessionType {
    Old,
    Agent,
    Project
}
