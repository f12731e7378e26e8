/*
 * Adapts a video share function to the chat share signature by calling it with the conversation ID
 * and converting its result.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatSystemShareResult
import com.elroren.feature.video.VideoChatSystemShareResult

private class ContentShareLambda(
    private val share: suspend (String) -> VideoChatSystemShareResult,
) : suspend (String) -> ChatSystemShareResult {
    override suspend fun invoke(conversationId: String): ChatSystemShareResult =
        share(conversationId).toChatResult()
}
