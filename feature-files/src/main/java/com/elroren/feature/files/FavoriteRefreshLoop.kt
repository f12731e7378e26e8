package com.elroren.feature.files

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop

/**
 * Its collect suspends until the flow ends; emitted values matter only as refresh triggers.
 */
internal class FavoriteRefreshLoop(
  private val favoriteRefreshRequests: Flow<Long>,
  private val store: FilesScreenStore,
) {
  suspend fun collect() {
    // The first emission is skipped; only later refresh requests reload favorites.
    favoriteRefreshRequests
      .drop(1)
      .collect(FavoriteRefreshCollector(store))
  }
}
