/*
 * Suspend lambda that passes the filters captured at construction to the plugin's updateFilters,
 * ignoring its scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope

internal class SkillsHubUpdateFiltersAction(
    private val plugin: ChatSkillsHubPlugin,
    private val filters: SkillsHubFilters
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        plugin.updateFilters(filters)
    }
}
