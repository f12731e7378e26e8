/*
 * Renders the history record at index as a row, wiring a tap to onOpenMinute and the action button
 * to caller-owned state that holds the chosen record.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.listening.ListeningHistoryRecord

@Composable
fun LazyItemScope.ListeningHistoryItemContent(
    index: Int,
    items: List<ListeningHistoryRecord>,
    onOpenMinute: (ListeningHistoryRecord) -> Unit,
    actionRecordState: MutableState<ListeningHistoryRecord?>,
) {
    // Throws if index is outside items, so callers must pass an index from this same list.
    val item = items[index]
    val onClick = remember(item, onOpenMinute) {
        { onOpenMinute(item) }
    }
    // Marks this record as the target of the action sheet.
    val onActionClick = remember(item) {
        { actionRecordState.value = item }
    }
    ListeningHistoryRow(
        item,
        onClick,
        onActionClick,
    )
}
