/*
 * Holds whether dismissing, switching tabs and selecting reactions are each enabled.
 */
package com.elroren.feature.chat

data class ChatMessageReactionSheetInteractionState(
    val dismissEnabled: Boolean,
    val tabSwitchEnabled: Boolean,
    val reactionSelectionEnabled: Boolean
)
