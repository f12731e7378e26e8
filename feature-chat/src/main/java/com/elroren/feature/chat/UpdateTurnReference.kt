/*
 * Lets the tool-call overlay state's update method be used as a callback that takes one execution
 * turn.
 */
package com.elroren.feature.chat

private class UpdateTurnReference(
    private val state: ChatExecutionToolCallOverlayState,
) : (ChatExecutionProjectionItem.Turn) -> Unit {
    override fun invoke(turn: ChatExecutionProjectionItem.Turn) {
        state.update(turn)
    }
}
