package com.elroren.feature.chat

private data class RawHtmlMdBoxArticleHeaderImage(
  val url: String,
  val end: Int,
)
