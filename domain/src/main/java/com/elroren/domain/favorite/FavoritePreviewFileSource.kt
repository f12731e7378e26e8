package com.elroren.domain.favorite

/** 预览页统一文件来源。 */
data class FavoritePreviewFileSource(
  val fileUri: String,
  val fileUrl: String,
  val isClaw: Boolean,
)
