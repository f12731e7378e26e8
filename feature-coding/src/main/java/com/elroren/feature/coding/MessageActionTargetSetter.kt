package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class MessageActionTargetSetter(
    private val item: BuilderChatListItem,
    private val messageActionTarget: MutableState<BuilderMessageActionTarget?>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // The cast throws unless item is a StepGroup, so only attach this to step-group items.
        val actionMessage = builderStepGroupActionMessage((item as BuilderChatListItem.StepGroup).blocks)
        // With no action message, the current target is left as is rather than cleared.
        if (actionMessage != null) {
            messageActionTarget.value = BuilderMessageActionTarget(
                message = actionMessage,
                anchorInWindow = offset,
            )
        }
    }

}
