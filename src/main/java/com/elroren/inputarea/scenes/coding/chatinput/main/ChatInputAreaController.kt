/*
 * Adapts the ChatInputAreaRef prompt operations to whichever ChatInputRuntime is attached,
 * delegating to its editor service. attach must come before any prompt call; otherwise the call
 * throws. Inserting or clearing the prompt also discards any pending dictation preview.
 */
package com.elroren.inputarea.scenes.coding.chatinput.main

import com.elroren.api.build_agent_api.ClientPromptBlock
import com.elroren.inputarea.ChatInputAreaRef
import com.elroren.inputarea.ChatInputRuntime

class ChatInputAreaController : ChatInputAreaRef {
    private var runtime: ChatInputRuntime? = null
    internal fun attach(runtime: ChatInputRuntime) {
        this.runtime = runtime
    }

    internal fun detach(runtime: ChatInputRuntime) {
        // The identity check stops a late detach from an earlier runtime from unhooking a newer
        // runtime that has already attached.
        if (this.runtime === runtime) {
            this.runtime = null
        }
    }

    override fun insertUserQueryPrompt(content: List<ClientPromptBlock>, append: Boolean) {
        // checkNotNull throws IllegalStateException with this message when no runtime is attached.
        val runtime = checkNotNull(runtime) { "ChatInputArea is not mounted" }
        content.forEach { block ->
            runtime.editorService.insertUserQueryPrompt(block, append)
        }
        runtime.voiceInputStore.clearPendingDictationPreview()
    }

    override fun getUserQueryPrompt(): List<ClientPromptBlock> {
        val runtime = checkNotNull(runtime) { "ChatInputArea is not mounted" }
        return runtime.editorService.getUserQueryPrompt()
    }

    override fun clearUserQueryPrompt() {
        val runtime = checkNotNull(runtime) { "ChatInputArea is not mounted" }
        runtime.editorService.clearUserQueryPrompt()
        runtime.voiceInputStore.clearPendingDictationPreview()
    }
}
