package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatExecutionContentV2ParseStatus
import com.elroren.domain.conversation.ChatExecutionFrame

/**
 * Pairs a parse status with the frame it produced; the frame may be null.
 */
internal data class ChatExecutionFrameParseResult(
    val status: ChatExecutionContentV2ParseStatus,
    val frame: ChatExecutionFrame?,
)
