/*
 * Adapts a downstream Boolean collector to input area states, forwarding only each state's UI
 * focused flag.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.InputAreaState

import kotlinx.coroutines.flow.FlowCollector

private class InputAreaFocusedCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<InputAreaState> {
    override suspend fun emit(value: InputAreaState) {
        collector.emit(value.ui.focused)
    }
}
