/*
 * Pushes each composer change to the chat controller as a JSON snapshot tagged with this id. A
 * text change first waits 200 ms, so under collectLatest a newer change cancels the push still
 * waiting.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.service.PluginComposerChange
import com.elroren.plugin.runtime.service.PluginComposerChangeReason

import kotlinx.coroutines.delay

internal class ComposerChangeCollector(
    private val controller: PluginAppChatController,
    private val id: String
) : suspend (PluginComposerChange) -> Unit {
    override suspend fun invoke(value: PluginComposerChange) {
        // Text edits are coalesced before the snapshot is pushed.
        if (value.reason == PluginComposerChangeReason.TEXT) {
            delay(200L)
        }
        controller.notifyIfActive(true, id, with(controller) { value.snapshot.toJson() })
    }
}
