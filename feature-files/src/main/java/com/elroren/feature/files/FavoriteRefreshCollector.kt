/*
 * Reloads favorite tags and then the active favorite tab's page whenever a refresh value arrives.
 */
package com.elroren.feature.files

import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteRefreshCollector(
  private val store: FilesScreenStore,
) : FlowCollector<Long> {
  override suspend fun emit(value: Long) {
    // The value is ignored unless the Favorite tab is active and the store has a favorite
    // repository.
    if (!(store.mutableState.value.activeTab == FilesTab.Favorite && store.hasFavoriteRepository)) {
      return
    }
    store.loadFavoriteTags()
    store.loadFavoritePage(store.mutableState.value.activeFavoriteTab)
  }
}
