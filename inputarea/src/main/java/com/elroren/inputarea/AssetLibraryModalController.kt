/*
 * Drives a paged asset picker. Every public call ends in load, which fetches a page for the active
 * tab, merges it into the visible list and a cross-tab cache, and then publishes a new state. A
 * generation counter lets late results from superseded requests be dropped. Selections are kept as
 * ids and resolved against the cache when they are consumed.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Personal-asset picker state, selection, pagination, and cache reconciliation. */
class AssetLibraryModalController(private val dataSource: AssetLibraryDataSource) {
  private val mutableState = MutableStateFlow(AssetLibraryModalState())
  val state: StateFlow<AssetLibraryModalState> = mutableState.asStateFlow()

  /**
   * Cursor from the last accepted page; it is sent only by loadMore and cleared by reset().
   */
  private var nextCursor: String? = null
  /**
   * Incremented by each reset load, so in-flight results that captured an older value are ignored.
   */
  private var generation = 0

  /** Every asset loaded so far across tabs, keyed by asset id, so selections can be resolved later. */
  private val allAssets = linkedMapOf<String, VideoAsset>()

  suspend fun open() {
    load(reset = true)
  }

  /**
   * Bumping generation here means any in-flight load cannot repopulate the cleared state.
   */
  fun reset() {
    generation += 1
    nextCursor = null
    allAssets.clear()
    mutableState.value = AssetLibraryModalState()
  }

  suspend fun changeTab(category: AssetCategory) {
    // Reselecting the current tab does nothing, so it does not trigger a redundant reload.
    if (mutableState.value.activeTab == category) return
    mutableState.value = mutableState.value.copy(activeTab = category)
    load(reset = true)
  }

  fun toggle(assetId: String) {
    val selected = mutableState.value.selectedIds.toMutableSet()
    // add returns false when the id is already present, so a second toggle removes it.
    if (!selected.add(assetId)) selected.remove(assetId)
    mutableState.value = mutableState.value.copy(selectedIds = selected)
  }

  /**
   * Ids whose assets are missing from the cache are dropped, and the selection is cleared after it
   * is read.
   */
  fun consumeSelection(): List<VideoAsset> {
    val selected = mutableState.value.selectedIds
      .mapNotNull { allAssets[it] }
    mutableState.value = mutableState.value.copy(selectedIds = emptySet())
    return selected
  }

  suspend fun refresh() {
    load(reset = true)
  }

  suspend fun loadMore() {
    load(reset = false)
  }

  suspend fun applyMutation(mutation: AssetDetailMutation) {
    // Only mutations tagged with source "asset" affect this picker.
    if (mutation.source != "asset") return
    when (mutation) {
      is AssetDetailMutation.Deleted -> removeAsset(mutation.id)
      is AssetDetailMutation.Updated -> refresh()
    }
  }

  private fun removeAsset(assetId: String) {
    allAssets.remove(assetId)
    val state = mutableState.value
    mutableState.value = state.copy(
      assets = state.assets.filterNot { it.assetId == assetId },
      selectedIds = state.selectedIds - assetId,
    )
  }

  private suspend fun load(reset: Boolean) {
    val snapshot = mutableState.value
    // Pagination is skipped while any load is running or after the last page.
    if (!reset && (snapshot.loading || snapshot.loadingMore || !snapshot.hasMore)) return

    // Example: generation is 3 and a tab switch makes it 4, so the earlier request's page is
    // discarded when it arrives.
    val requestGeneration = if (reset) ++generation else generation
    val category = snapshot.activeTab
    mutableState.value =
      if (reset) {
        snapshot.copy(
          assets = emptyList(),
          loading = true,
          loadingMore = false,
          hasMore = false,
          error = null,
        )
      } else {
        snapshot.copy(loadingMore = true, error = null)
      }

    runCatching {
      dataSource.listAssets(category, if (reset) null else nextCursor)
    }.fold(
      onSuccess = { page ->
        // Drop results that belong to a superseded request or another tab.
        if (requestGeneration != generation || category != mutableState.value.activeTab) return

        val assets = if (reset) emptyList() else mutableState.value.assets
        val seen = mutableSetOf<String>()
        val merged = (assets + page.items).filter { seen.add(it.assetId) }
        page.items.forEach { allAssets[it.assetId] = it }
        nextCursor = page.nextCursor

        val cachedIds = allAssets.keys
        val state = mutableState.value
        mutableState.value = state.copy(
          assets = merged,
          selectedIds = state.selectedIds.filterTo(linkedSetOf()) { it in cachedIds },
          loading = false,
          loadingMore = false,
          hasMore = page.hasMore,
        )
      },
      onFailure = { error ->
        if (requestGeneration == generation && category == mutableState.value.activeTab) {
          // Cancellation keeps the existing error, and other failures show their message or a
          // fixed fallback text. Cancellation is then rethrown.
          mutableState.value = mutableState.value.copy(
            loading = false,
            loadingMore = false,
            error = if (error is CancellationException) mutableState.value.error else error.message ?: "个人资产加载失败",
          )
        }
        if (error is CancellationException) throw error
      },
    )
  }
}
