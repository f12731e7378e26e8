/*
 * Immutable snapshot of the picker: active tab, listed assets, selected ids, loading flags,
 * whether more pages exist, and the error.
 */
package com.elroren.inputarea

data class AssetLibraryModalState(
  val activeTab: AssetCategory = AssetCategory.All,
  val assets: List<VideoAsset> = emptyList(),
  val selectedIds: Set<String> = emptySet(),
  val loading: Boolean = false,
  val loadingMore: Boolean = false,
  val hasMore: Boolean = false,
  val error: String? = null,
)
