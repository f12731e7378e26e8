/*
 * A string callback that forwards each name to the state's template directory name update.
 */
package com.elroren.feature.agent

private class NewAgentWorkDirectoryTemplateNameUpdater(
    private val receiver: NewAgentWorkDirectoryState
) : (String) -> Unit {
    override fun invoke(name: String) {
        receiver.updateTemplateDirectoryName(name)
    }
}
