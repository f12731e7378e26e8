/*
 * Bundles one draft activation, keyed by token, with optional text, attachment or draft, scroll
 * and submit flags and a Boolean callback; the defaults give an empty request with token 0.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputDraft

data class ChatDraftActivationRequest(
    val token: Int = 0,
    val text: String? = null,
    val attachment: MessageAttachment? = null,
    val scrollNextOutgoingMessageToTop: Boolean = false,
    val submitAfterActivation: Boolean = false,
    val onSubmitCompleted: ((Boolean) -> Unit)? = null,
    val draft: InputDraft? = null,
) {
    // Drops the pending scroll-to-top intent when the submit for this token failed.
    fun resolveScrollIntentAfterSubmit(completedToken: Int, success: Boolean): ChatDraftActivationRequest {
        // Example: token 3, completedToken 3 and success false clears the flag; completedToken 4
        // or success true returns this unchanged.
        return if (!success && token == completedToken && scrollNextOutgoingMessageToTop) {
            copy(
                scrollNextOutgoingMessageToTop = false,
            )
        } else {
            this
        }
    }
}
