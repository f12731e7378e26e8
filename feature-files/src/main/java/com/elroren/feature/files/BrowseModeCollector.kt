/*
 * Applies each emitted browse mode to store state; a real change clears items, paging offset,
 * selection and overlay so old-mode data never shows.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileBrowseMode
import kotlinx.coroutines.flow.FlowCollector

internal class BrowseModeCollector(
    private val store: CloudDriveStore,
) : FlowCollector<FileBrowseMode> {
    override suspend fun emit(value: FileBrowseMode) {
        // Compared before the update, since afterwards the state already holds the new mode.
        val changed = store.mutableState.value.browseMode != value
        store.update {
            it.copy(
                browseMode = value,
                items = if (changed) emptyList() else it.items,
                error = null,
                flatNextOffset = if (changed) null else it.flatNextOffset,
                selectionMode = if (changed) false else it.selectionMode,
                selectedItemIds = if (changed) emptySet() else it.selectedItemIds,
                overlay = if (changed) null else it.overlay,
            )
        }
        // Unhydrated changes skip loading here; BrowseModeHydratedCollector loads once hydration
        // turns true.
        if (changed && store.visible && store.actor.browseModeHydrated.value) {
            store.load()
        }
    }
}
