/*
 * Suspends while the plugin creates a skill from the given input model.
 */
package com.elroren.inputarea

private suspend fun createNewSkill(plugin: ChatSkillsHubPlugin, model: InputAreaModel) {
    plugin.createSkill(model)
}
