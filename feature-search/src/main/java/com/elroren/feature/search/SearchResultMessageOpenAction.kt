/*
 * Click handler for one message result that first passes the message and its list index to the
 * track callback, then opens the message.
 */
package com.elroren.feature.search

internal class SearchResultMessageOpenAction(
    private val onTrackMessageResult: (SessionSearchMessage, Int) -> Unit,
    private val message: SessionSearchMessage,
    private val index: Int,
    private val onOpenMessage: (SessionSearchMessage) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onTrackMessageResult(message, index)
        onOpenMessage(message)
    }
}
