/*
 * Acts as a no-argument callback that quotes the currently shown image by passing the effective
 * policy, the item and onQuote to quoteCurrentImage, where onQuote becomes addMessageAttachment.
 */
package com.elroren.feature.settings

import com.elroren.domain.conversation.MessageAttachment

private class ClawImageQuoteCurrentImage(
    private val effectiveActionPolicy: ClawImageEffectiveActionPolicy,
    private val currentImage: ClawImageItem,
    private val onQuote: (MessageAttachment) -> Unit,
) : () -> Unit {
    override fun invoke() {
        quoteCurrentImage(
            policy = effectiveActionPolicy,
            item = currentImage,
            addMessageAttachment = onQuote,
        )
    }
}
