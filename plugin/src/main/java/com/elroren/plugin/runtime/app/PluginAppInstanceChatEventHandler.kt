/*
 * Sends the chat controller's named events to the app as dispatcher notifications through the
 * instance.
 */
package com.elroren.plugin.runtime.app

import kotlinx.serialization.json.JsonElement

internal class PluginAppInstanceChatEventHandler(private val app: PluginAppInstance) :
    suspend (String, JsonElement) -> Unit {
    override suspend operator fun invoke(name: String, element: JsonElement) =
        app.notifyChatEvent(name, element)
}
