/*
 * Adapts a Boolean collector to accept input-area states, forwarding only each state's UI focused
 * flag to it.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.InputAreaState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coding Chat 输入框焦点回调。
 */
internal class CodingChatInputFocusedCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<InputAreaState> {
    override suspend fun emit(value: InputAreaState) {
        collector.emit(value.ui.focused)
    }
}
