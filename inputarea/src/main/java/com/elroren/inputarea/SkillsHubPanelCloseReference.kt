/*
 * Plain no-argument callback that closes the panel through the plugin.
 */
package com.elroren.inputarea

internal class SkillsHubPanelCloseReference(private val plugin: ChatSkillsHubPlugin) : Function0<Unit> {
    override fun invoke() {
        plugin.close()
    }
}
