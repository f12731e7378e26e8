package com.elroren.domain.favorite

/**
 * 文件收藏状态（含 Tag）。
 */
data class FavoriteFileStatus(
  /** fileUri，文件的 uri */
  val fileUri: String,
  /** count，文件收藏数量 */
  val count: Int,
  /** isFavorite，是否收藏 */
  val isFavorite: Boolean,
  val isPending: Boolean = false,

  val favoriteId: String = "",

  val tagIds: List<String> = emptyList(),
)
