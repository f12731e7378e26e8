/*
 * Collects the composer's change flow with a ComposerChangeCollector and suspends while the flow
 * is collected. collectLatest cancels any unfinished handling when a newer change arrives.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.service.PluginComposerPort

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ComposerChangeJob(
    private val composer: PluginComposerPort,
    private val controller: PluginAppChatController,
    private val id: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        composer.changes().collectLatest(ComposerChangeCollector(controller, id))
    }
}
