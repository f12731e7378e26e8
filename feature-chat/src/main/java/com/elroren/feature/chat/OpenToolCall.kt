/*
 * Adapts a two-argument callback that opens the tool-call overlay for a turn and passes the call
 * id on as the overlay's action group id.
 */
package com.elroren.feature.chat

private class OpenToolCall(
    private val receiver: ChatExecutionToolCallOverlayState,
) : (
    ChatExecutionProjectionItem.Turn,
    String,
) -> Unit {
    override fun invoke(
        turn: ChatExecutionProjectionItem.Turn,
        callId: String,
    ) {
        receiver.open(turn = turn, actionGroupId = callId)
    }
}
