/*
 * One highlighted span of code, tagged with its token kind.
 */
package com.elroren.feature.chat

data class ChatMarkdownCodeToken(
  val start: Int,
  val end: Int,
  val kind: ChatMarkdownCodeTokenKind,
)
