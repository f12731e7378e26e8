/*
 * Pairs the user-facing text with a reason code for a blocked chat send.
 */
package com.elroren.feature.chat

data class ChatCreditSendBlock(
    val message: String,
    val reason: String,
)
