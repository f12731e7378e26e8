/*
 * Pairs a published render projection with the input that produced it.
 */
package com.elroren.feature.chat

internal data class ChatMessageListPublishedProjection(
    val input: ChatMessageListRenderProjectionInput?,
    val output: ChatMessageListRenderProjection,
)
