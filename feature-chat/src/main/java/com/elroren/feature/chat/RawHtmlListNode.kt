/*
 * Describes one list as ordered or not, with its start number and its items.
 */
package com.elroren.feature.chat

internal data class RawHtmlListNode(
  val ordered: Boolean,
  val startNumber: Int,
  val items: List<RawHtmlListItem>,
)
