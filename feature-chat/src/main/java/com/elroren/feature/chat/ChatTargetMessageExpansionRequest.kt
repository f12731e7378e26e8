/*
 * Names which message should be expanded and the scope key it is expanded within.
 */
package com.elroren.feature.chat

data class ChatTargetMessageExpansionRequest(
    val scopeKey: String,
    val messageId: String,
)
