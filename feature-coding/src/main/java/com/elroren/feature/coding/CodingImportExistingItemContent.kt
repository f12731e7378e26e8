/*
 * Draws one existing-project row: it takes the item at index, then passes whether that item is
 * selected, whether no import is running, and a remembered select action to
 * CodingImportProjectRow.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.coding.CodingImportProjectItem

// Content of one row in the existing-project list, shown through LazyListScope.items.
@Composable
internal fun LazyItemScope.CodingImportExistingItemContent(
    items: List<CodingImportProjectItem>,
    index: Int,
    state: CodingImportExistingState,
    store: CodingImportExistingStore,
) {
    // index must lie within items or the lookup throws.
    val item = items[index]

    // The select lambda is remembered per store and item, so recomposition reuses it until either
    // changes.
    CodingImportProjectRow(
        item,
        item.id == state.selectedProjectId,
        state.importingProjectId == null,
        remember(store, item) { { store.dispatch(CodingImportExistingIntent.ProjectSelected(item.id)) } },
    )
}
