/*
 * Records the hydration flag in state and loads only when it first turns true while the screen is
 * visible.
 */
package com.elroren.feature.files

import kotlinx.coroutines.flow.FlowCollector

internal class BrowseModeHydratedCollector(
    private val store: CloudDriveStore,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val shouldLoad = !store.mutableState.value.browseModeHydrated && value
        store.update { it.copy(browseModeHydrated = value) }
        if (shouldLoad && store.visible) store.load()
    }
}
