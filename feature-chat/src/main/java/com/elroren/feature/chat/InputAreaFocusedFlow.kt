/*
 * Flow that collects the source and emits each state's UI focused flag, one Boolean per state,
 * without filtering repeats.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputAreaState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class InputAreaFocusedFlow(
    private val source: Flow<InputAreaState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            collector.emit(it.ui.focused)
        }
    }
}
