/*
 * Hands every submit event, together with this collector's id, to the chat controller's
 * notifySubmitIfActive in the order the flow emits them.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.service.PluginSubmitEvent

import kotlinx.coroutines.flow.FlowCollector

internal class ComposerSubmitCollector(
    private val controller: PluginAppChatController,
    private val id: String
) : FlowCollector<PluginSubmitEvent> {
    override suspend fun emit(value: PluginSubmitEvent) {
        controller.notifySubmitIfActive(id, value)
    }
}
