/*
 * Forwards every layout that modelLayoutEvents produces for one model into the given collector,
 * suspending until that flow completes.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.service.PluginComposerLayout
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun ProductionPluginInputAreaPort.emitModelLayouts(
    collector: FlowCollector<PluginComposerLayout>,
    model: InputAreaModel,
) {
    collector.emitAll(modelLayoutEvents(model))
}
