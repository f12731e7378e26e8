/*
 * One table-of-contents entry, with anchor position, source offset, nesting level and title.
 */
package com.elroren.feature.files

data class FileViewerTocItem(
  val anchorIndex: Int,
  val sourceOffset: Int,
  val level: Int,
  val title: String,
  val anchorId: String? = null,
)
