/*
 * Wraps the prompt blocks of a query, retry or edit message.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

data class MessagePromptContent(
    val prompt: List<ClientPromptBlock> = emptyList(),
)
