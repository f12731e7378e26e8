/*
 * Exposes the input-state flow as a Boolean focus flow; each collect runs the upstream once,
 * mapping every emission through CodingChatInputFocusedCollector.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.InputAreaState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Coding Chat 关注输入框焦点的输入状态流。
 */
internal class CodingChatInputFocusedFlow(
    private val upstream: Flow<InputAreaState>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CodingChatInputFocusedCollector(collector))
    }
}
