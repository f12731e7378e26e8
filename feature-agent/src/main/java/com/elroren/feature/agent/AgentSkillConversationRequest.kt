/*
 * Pairs an action id with an input draft and a closeSelection flag.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.InputDraft

data class AgentSkillConversationRequest(
    val actionId: String,
    val draft: InputDraft,
    val closeSelection: Boolean,
)
