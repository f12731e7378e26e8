/*
 * Pairs two color tokens, one for the background and one for the content.
 */
package com.elroren.feature.chat

internal data class ChatA2uiTipsStyleTokens(
    val background: ChatA2uiTipsColorToken,
    val content: ChatA2uiTipsColorToken
)
