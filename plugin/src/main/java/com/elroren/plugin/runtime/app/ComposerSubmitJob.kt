/*
 * Collects the composer's submit flow with plain collect, so each event finishes handling before
 * the next one starts, unlike the change job's collectLatest.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.service.PluginComposerPort

import kotlinx.coroutines.CoroutineScope

internal class ComposerSubmitJob(
    private val composer: PluginComposerPort,
    private val controller: PluginAppChatController,
    private val id: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        composer.submits().collect(ComposerSubmitCollector(controller, id))
    }
}
