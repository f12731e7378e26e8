/*
 * Flow collector that passes each viewport snapshot to the callback the state holds at emit time,
 * so a replaced callback takes effect without recollecting.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ViewportSnapshotCollector(
    private val currentViewportSnapshotChanged: State<(ChatMessageListViewportSnapshot) -> Unit>
) : FlowCollector<ChatMessageListViewportSnapshot> {
    override suspend fun emit(value: ChatMessageListViewportSnapshot) {
        currentViewportSnapshotChanged.value.invoke(value)
    }
}
