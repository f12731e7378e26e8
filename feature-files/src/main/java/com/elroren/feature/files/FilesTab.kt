/*
 * Tabs of the files screen, each with its display label.
 */
package com.elroren.feature.files

enum class FilesTab(
  val label: String,
) {
  All("云盘"),
  Favorite("收藏"),
}
