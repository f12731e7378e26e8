package com.elroren.feature.chat

/**
 * Mirrors ChatMarkdownCodeTokenKind, plus Plain and GutterForeground, which have no token kind.
 */
enum class ChatMarkdownCodeColorRole {
  Plain,
  GutterForeground,
  Keyword,
  Declaration,
  Type,
  String,
  Number,
  Comment,
  Annotation,
  Function,
  Bracket1,
  Bracket2,
  Bracket3,
}
