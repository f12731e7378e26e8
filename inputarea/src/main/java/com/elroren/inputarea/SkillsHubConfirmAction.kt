/*
 * Suspend lambda passing the selected skill ids to the plugin's confirm.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SkillsHubConfirmAction(
    private val plugin: ChatSkillsHubPlugin,
    private val selectedIds: MutableState<Set<String>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Read at invocation, so later toggles count.
        plugin.confirm(selectedIds.value)
    }
}
