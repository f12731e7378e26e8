/*
 * Dismisses the Coding Chat input area through the model each time true arrives. False values do
 * nothing here.
 */
package com.elroren.feature.coding

import com.elroren.inputarea.ChatInputAreaModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到 true 时收起 Coding Chat 输入区。
 */
private class CodingChatInputPageActiveCollector(
    private val model: ChatInputAreaModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            model.dismissForCodingChatPageInactive()
        }
    }
}
