/*
 * Suspend lambda that calls the plugin's loadNextMySkills and ignores its coroutine scope
 * argument.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope

internal class SkillsHubLoadNextAction(private val plugin: ChatSkillsHubPlugin) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        plugin.loadNextMySkills()
    }
}
