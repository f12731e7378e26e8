/*
 * Enumerates the two source values that a turn status descriptor can carry.
 */
package com.elroren.feature.chat

enum class ChatExecutionTurnStatusSource {
    FormalTurn,
    Compatibility,
}
