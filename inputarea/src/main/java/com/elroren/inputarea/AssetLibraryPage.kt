/*
 * Holds one page of VideoAsset items, a hasMore flag and an optional nextCursor that defaults to
 * null.
 */
package com.elroren.inputarea

data class AssetLibraryPage(
  val items: List<VideoAsset>,
  val hasMore: Boolean,
  val nextCursor: String? = null,
)
