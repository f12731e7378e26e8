/*
 * Forwards layout-change payloads to the callback held in the State, reading its current value at
 * each call.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.State
import com.elroren.inputarea.LayoutChangePayload

internal class CodingBuilderChatUnsubscribe(
    private val onLayoutChangeState: State<(LayoutChangePayload) -> Unit>,
) : suspend (Any) -> Unit {
    override suspend fun invoke(payload: Any) {
        // Payloads of any other type are dropped without calling anything.
        val layoutPayload = payload as? LayoutChangePayload ?: return
        onLayoutChangeState.value(layoutPayload)
    }
}
