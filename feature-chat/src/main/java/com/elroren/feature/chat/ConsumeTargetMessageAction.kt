/*
 * No-argument action that tells the view model to consume its target message.
 */
package com.elroren.feature.chat

private class ConsumeTargetMessageAction(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.consumeTargetMessage()
    }
}
