/*
 * Re-emits each event of the model's submit event flow into the collector, suspending until that
 * flow completes.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ProductionPluginInputAreaPort.emitSubmitEvents(
    collector: FlowCollector<PluginSubmitEvent>,
    model: InputAreaModel,
) {
    collector.emitAll(modelSubmitEvents(model))
}
