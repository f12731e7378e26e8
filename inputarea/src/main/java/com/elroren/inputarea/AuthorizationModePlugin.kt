/*
 * Registers an input-area plugin that puts an authorization-mode selector in the options-left slot
 * and offers a separate panel list. Both read from the same options object. Each render calls the
 * optional getters again, so the values passed in are their current results, and a getter that is
 * absent yields null.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

class AuthorizationModePlugin(
    private val options: AuthorizationModePluginOptions,
) : InputAreaPlugin {
    override val id: String = AuthorizationModePlugin.ID

    /**
     * A single slot with order 10; its content lambda ignores the argument it receives.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "$ID.options-left",
            position = InputAreaPluginPosition.OptionsLeft,
            order = 10,
        ) { _ ->
            AuthorizationModeSelector(
                store = options.store,
                remoteDataSource = options.remoteDataSource,
                spaceId = options.getProjectId?.invoke(),
                agentId = options.getAgentId?.invoke(),
                agentName = options.getAgentName?.invoke(),
                sessionId = options.getSessionId?.invoke(),
                isProjectSession = options.isProjectSession,
                target = options.getAgentFramework?.invoke(),
                onError = options.reportError,
            )
        },
    )

    @Composable
    fun PanelContent() {
        // Unlike the selector, this list gets no project id, and it receives the agent name as
        // botName and the framework as plugin.
        AuthorizationModeList(
            store = options.store,
            remoteDataSource = options.remoteDataSource,
            agentId = options.getAgentId?.invoke(),
            botName = options.getAgentName?.invoke(),
            sessionId = options.getSessionId?.invoke(),
            isProjectSession = options.isProjectSession,
            plugin = options.getAgentFramework?.invoke(),
            onError = options.reportError,
        )
    }

    companion object {
        const val ID = "authorization-mode"
    }
}

/**
 * Equals the slot id built from ID above, so changing ID requires changing this literal too.
 */
const val AUTHORIZATION_MODE_OPTIONS_RENDERER_ID = "authorization-mode.options-left"
