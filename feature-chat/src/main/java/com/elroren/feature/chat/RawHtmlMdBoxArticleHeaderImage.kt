/*
 * Pairs a header image URL with an integer end position.
 */
package com.elroren.feature.chat

internal data class RawHtmlMdBoxArticleHeaderImage(
  val url: String,
  val end: Int,
)
