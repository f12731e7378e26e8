/*
 * Lists the three states a listening-minute card payload can carry.
 */
package com.elroren.feature.chat

enum class ChatListeningMinuteCardStatus {
    Generating,
    Ready,
    Failed,
}
