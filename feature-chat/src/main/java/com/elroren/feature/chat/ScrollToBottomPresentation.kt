/*
 * Holds the scroll-to-bottom control's optional label, accessibility description and highlight
 * flag.
 */
package com.elroren.feature.chat

internal data class ScrollToBottomPresentation(
  val label: String? = null,
  val contentDescription: String = "回到底部",
  val highlighted: Boolean = false,
)
