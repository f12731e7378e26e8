/*
 * Wraps a ChatViewModel as a three-argument function; each invoke passes type, target and params
 * unchanged to trackA2uiScreenInteraction.
 */
package com.elroren.feature.chat

private class TrackA2uiScreenInteraction5(private val viewModel: ChatViewModel) : (String, String, Map<String, String>) -> Unit {
    override fun invoke(type: String, target: String, params: Map<String, String>) {
        viewModel.trackA2uiScreenInteraction(type, target, params)
    }
}
