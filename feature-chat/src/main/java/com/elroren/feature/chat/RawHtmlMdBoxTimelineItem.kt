package com.elroren.feature.chat

private data class RawHtmlMdBoxTimelineItem(
  val title: String,
  val content: String,
)
