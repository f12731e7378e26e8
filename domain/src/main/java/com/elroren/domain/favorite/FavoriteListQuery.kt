package com.elroren.domain.favorite

/** 收藏列表查询参数 */
data class FavoriteListQuery(
  val tagId: String? = null,
  val needUntagged: Boolean = false,
)
