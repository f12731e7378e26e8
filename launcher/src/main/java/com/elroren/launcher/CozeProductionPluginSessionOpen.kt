package com.elroren.launcher

import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest

/**
 * A plug-in's session once it is open: [location] is the chat route the screen moves to.
 */
internal data class CozeProductionPluginSession(
    val sessionId: String,
    val location: String,
)

/**
 * Opens the session of the plug-in [botId] (shown as [botName]): the plug-in gateway names the
 * plug-in's session, which must come back with an explicit success code and a non-blank id.
 */
internal suspend fun CozeProductionPluginSessionHost.openSession(
    botId: String,
    botName: String,
): CozeProductionPluginSession {
    val response = gatewayApis(botId).sessions
        .get(PluginGetPluginSessionIdRequest(pluginId = botId))
        .getOrThrow()
    val sessionId = response.data?.sessionId?.trim()?.takeIf { response.code == 0.0 && it.isNotEmpty() }
        ?: error("No session for plug-in $botName: ${response.msg.orEmpty()}")
    return CozeProductionPluginSession(sessionId = sessionId, location = CozeRoutes.chat(sessionId = sessionId))
}
