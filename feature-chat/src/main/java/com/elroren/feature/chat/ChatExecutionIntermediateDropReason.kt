/*
 * Reasons an intermediate execution item may be dropped: empty markdown visual content or an empty
 * reply payload.
 */
package com.elroren.feature.chat

internal enum class ChatExecutionIntermediateDropReason {
    EmptyMarkdownVisualContent,
    EmptyReplyPayload,
}
