/*
 * Declares a handle for reading, inserting and clearing the user prompt blocks held by the chat
 * input.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPromptBlock

interface ChatInputAreaRef {
    fun insertUserQueryPrompt(
        content: List<ClientPromptBlock>,
        append: Boolean = false,
    )

    fun getUserQueryPrompt(): List<ClientPromptBlock>

    fun clearUserQueryPrompt()
}
