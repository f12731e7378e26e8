/*
 * Turns an input area model's state stream into a flow of composer changes. On each state emission
 * it rebuilds the port's snapshot and emits only when that snapshot differs from the last one. A
 * change is tagged TEXT when the references are equal and STRUCTURE otherwise.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.service.PluginComposerChange
import com.elroren.plugin.runtime.service.PluginComposerChangeReason
import com.elroren.plugin.runtime.service.PluginComposerSnapshot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class ProductionPluginInputAreaPortChangesFlatMap(private val port: ProductionPluginInputAreaPort) : suspend (FlowCollector<PluginComposerChange>, InputAreaModel) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PluginComposerChange>, model: InputAreaModel) {
        val changes = flow<PluginComposerChange> {
            // The baseline is taken before collecting, so an emission whose snapshot still equals
            // it is skipped.
            var previousComplete: PluginComposerSnapshot = port.snapshot(model)
            model.state.collect { state ->
                val currentComplete: PluginComposerSnapshot = port.snapshot(model)
                if (currentComplete != previousComplete) {
                    // For example, typing with unchanged references gives TEXT, and adding an
                    // attachment gives STRUCTURE.
                    PluginComposerChange(snapshot = currentComplete, reason = if (currentComplete.references == previousComplete.references) PluginComposerChangeReason.TEXT else PluginComposerChangeReason.STRUCTURE)
                        .also { change: PluginComposerChange ->
                            emit(change)
                            // The baseline advances only after emit returns.
                            previousComplete = currentComplete
                        }
                }
            }
        }
        // The flow is built per invocation, so each collector keeps its own baseline.
        collector.emitAll(flow = changes)
    }
}
