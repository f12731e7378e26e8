/*
 * Shows two rows, one per sort order, and writes the tapped order into caller-owned draft state;
 * the row whose order equals the state is marked selected.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.SortFilterOptionList(
    draftSortState: MutableState<ListeningWorkbenchSort>,
) {
    val newestSelected = draftSortState.value == ListeningWorkbenchSort.Newest
    val newestAction = remember(draftSortState) {
        { draftSortState.value = ListeningWorkbenchSort.Newest }
    }
    // The row text repeats the Newest label literally instead of reading label, so the enum and
    // this text must be kept in step by hand.
    WorkbenchFilterOptionRow(
        text = "时间从近到远",
        selected = newestSelected,
        onClick = newestAction,
    )

    val oldestSelected = draftSortState.value == ListeningWorkbenchSort.Oldest
    val oldestAction = remember(draftSortState) {
        { draftSortState.value = ListeningWorkbenchSort.Oldest }
    }
    WorkbenchFilterOptionRow(
        text = "时间从远到近",
        selected = oldestSelected,
        onClick = oldestAction,
    )
}
