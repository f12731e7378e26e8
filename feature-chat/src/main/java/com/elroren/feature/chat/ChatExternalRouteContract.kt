package com.elroren.feature.chat

import com.elroren.inputarea.InputDraft

/**
 * The target message is given by both its id and its time in milliseconds.
 */
data class ChatExternalRouteContract(
    val initialDraft: InputDraft,
    val targetMessageId: String,
    val targetMessageTimeMillis: Long,
)
