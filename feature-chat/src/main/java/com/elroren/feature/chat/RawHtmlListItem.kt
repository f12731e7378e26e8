/*
 * Holds one list item's own HTML text plus nested lists, which in turn hold items, forming a tree.
 */
package com.elroren.feature.chat

internal data class RawHtmlListItem(
  val textHtml: String,
  val children: List<RawHtmlListNode>,
)
