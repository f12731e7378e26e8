/*
 * Suspends while the plugin opens the skills hub for the given input model.
 */
package com.elroren.inputarea

private suspend fun openSkillsHub(plugin: ChatSkillsHubPlugin, model: InputAreaModel) {
    plugin.open(model)
}
