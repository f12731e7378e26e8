package com.elroren.feature.chat

internal data class ChatMarkdownCodeToken(
  val start: Int,
  val end: Int,
  val kind: ChatMarkdownCodeTokenKind,
)
