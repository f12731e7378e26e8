package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatVersion

/**
 * Sets the row's message as the target of the action popup, anchored where it was pressed. A
 * message row targets its message; a step group targets its action message.
 */
internal class MessageActionTargetAction(
    private val item: BuilderChatListItem,
    private val messageActionTarget: MutableState<BuilderMessageActionTarget?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val actionMessage = when (item) {
            is BuilderChatListItem.Message -> item.message
            is BuilderChatListItem.StepGroup -> builderStepGroupActionMessage(item.blocks)
        }
        // With no action message, the current target is left as is rather than cleared.
        if (actionMessage != null) {
            messageActionTarget.value = BuilderMessageActionTarget(
                message = actionMessage,
                anchorInWindow = offset,
            )
        }
    }

}

/** A step group's actions (copy, report) act on its answer: the last message of its last answer block. */
internal fun builderStepGroupActionMessage(blocks: List<BuilderStepBlock>): CodingChatMessage? =
    blocks.lastOrNull { !it.collapsed }?.messages?.lastOrNull()

/** Asks for the rollback confirmation of a version, unless the chat is read-only. */
internal class RollbackVersionAction(
    private val chatMutationAllowed: Boolean,
    private val rollbackVersion: MutableState<CodingChatVersion?>,
) : (CodingChatVersion) -> Unit {
    override fun invoke(version: CodingChatVersion) {
        if (chatMutationAllowed) rollbackVersion.value = version
    }
}
