/*
 * The payload passed to onSubmit, where both fields default to null when omitted.
 */
package com.elroren.inputarea

data class WelcomeChatInputSubmitOptions(
    val prompt: List<ChatInputPromptBlock>? = null,
    val fromVoice: Boolean? = null,
)
