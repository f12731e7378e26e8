/*
 * Holds one timeline entry as a title string and a content string.
 */
package com.elroren.feature.chat

internal data class RawHtmlMdBoxTimelineItem(
  val title: String,
  val content: String,
)
