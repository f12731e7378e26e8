/*
 * A thin facade over ChatInputAreaController for the welcome screen that forwards prompt editing,
 * placeholder changes and focus handling. The suspend methods must be called from a coroutine.
 */
package com.elroren.inputarea

class WelcomeChatInputController internal constructor(
    internal val inputController: ChatInputAreaController,
) {
    fun getUserQueryPrompt() = inputController.getUserQueryPrompt()

    /**
     * This is null whenever the wrapped controller has no model.
     */
    fun getModel(): ChatInputAreaModel? = inputController.model

    suspend fun insertUserQueryPrompt(options: InsertUserQueryPromptOptions) {
        inputController.insertUserQueryPrompt(options)
    }

    suspend fun clearUserQueryPrompt() {
        inputController.clearUserQueryPrompt()
    }

    suspend fun setPlaceholder(placeholder: String) {
        inputController.setPlaceholder(placeholder)
    }

    /**
     * Focus is routed to focusToBottom rather than to a generic focus call.
     */
    suspend fun focus() {
        inputController.focusToBottom()
    }

    suspend fun blur() {
        inputController.blur()
    }

    fun isFocused(): Boolean = inputController.isFocused()
}
