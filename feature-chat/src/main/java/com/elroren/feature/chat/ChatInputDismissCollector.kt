/*
 * Collects a Boolean flow and dismisses the input area only on true emissions; false values are
 * ignored.
 */
package com.elroren.feature.chat

import com.elroren.inputarea.CozeClawInputAreaModel

import kotlinx.coroutines.flow.FlowCollector

private class ChatInputDismissCollector(
    private val resolvedInputAreaModel: CozeClawInputAreaModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        resolvedInputAreaModel.dismissForChatPageInactive()
    }
}
