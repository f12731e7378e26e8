/*
 * Builds remembered open and reference callbacks for attachment cards. Open logs an
 * "open_attachment" interaction and then hands the route to onOpenAttachment. Reference acts only
 * on attachments flagged isReference: it logs, then appends the attachment to the input area in a
 * coroutine tied to the composition.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputAreaModel
import kotlinx.coroutines.launch

/**
 * Groups both callbacks so a card receives them as one value.
 */
data class ChatAttachmentInteractionHandlers(
    val open: (ChatAttachmentRoute) -> Unit,
    val reference: (MessageAttachment) -> Unit,
)

@Composable
fun rememberChatAttachmentInteractionHandlers(
    viewModel: ChatViewModel,
    inputAreaModel: InputAreaModel,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
): ChatAttachmentInteractionHandlers {
    val scope = rememberCoroutineScope()
    /**
     * Keyed on its captures, so a new onOpenAttachment or view model rebuilds the lambda instead
     * of leaving a stale one.
     */
    val open = remember(viewModel, onOpenAttachment) {
        { route: ChatAttachmentRoute ->
            viewModel.trackInteraction(
                action = "open_attachment",
                component = "attachment_card",
                extra = chatAttachmentOpenInteractionExtra(route),
            )
            onOpenAttachment(route)
        }
    }
    /**
     * When isReference is false, the tap is ignored without logging.
     */
    val reference = remember(viewModel, scope, inputAreaModel) {
        { attachment: MessageAttachment ->
            if (attachment.isReference) {
                viewModel.trackInteraction(
                    action = "reference_attachment",
                    component = "attachment_card",
                    extra = chatAttachmentReferenceInteractionExtra(attachment),
                )
                // The scope comes from rememberCoroutineScope, so a pending append is cancelled
                // once this composable leaves composition.
                scope.launch {
                    inputAreaModel.appendReferencedAttachment(
                        attachment = attachment,
                    )
                }
                Unit
            }
        }
    }
    return ChatAttachmentInteractionHandlers(
        open = open,
        reference = reference,
    )
}
