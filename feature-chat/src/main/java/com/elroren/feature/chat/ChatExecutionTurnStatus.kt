/*
 * Enumerates the four states a chat execution turn's status can take.
 */
package com.elroren.feature.chat

enum class ChatExecutionTurnStatus {
    Running,
    Completed,
    Failed,
    Interrupted,
}
