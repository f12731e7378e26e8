/*
 * Carries the session id, conversation kind and input draft for a schedule composer request.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationKind
import com.elroren.inputarea.InputDraft

data class CozeScheduleComposerRequest(
    val sessionId: String,
    val conversationKind: ConversationKind,
    val draft: InputDraft
)
