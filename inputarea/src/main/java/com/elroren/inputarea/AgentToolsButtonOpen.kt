/*
 * Opens the agent tools through the plugin for the given input model.
 */
package com.elroren.inputarea

internal class AgentToolsButtonOpen(
    private val plugin: ChatAgentToolsPlugin,
    private val model: InputAreaModel,
) {
    suspend operator fun invoke() {
        plugin.open(model)
    }
}
