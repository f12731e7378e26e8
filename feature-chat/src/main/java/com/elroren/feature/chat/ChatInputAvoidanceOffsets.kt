/*
 * Carries two pixel lift amounts, one for the input area and one for the message list.
 */
package com.elroren.feature.chat

data class ChatInputAvoidanceOffsets(
    val inputLiftPx: Int,
    val messageLiftPx: Int
)
