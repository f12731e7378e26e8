/*
 * Forwards the event controller's named events to the app through notifyChatEvent, which sends
 * them as notifications without a phase check.
 */
package com.elroren.plugin.runtime.app

import kotlinx.serialization.json.JsonElement

internal class PluginAppInstanceEventHandler(private val app: PluginAppInstance) :
    suspend (String, JsonElement) -> Unit {
    override suspend operator fun invoke(name: String, element: JsonElement) {
        app.notifyChatEvent(name, element)
    }
}
