/*
 * Syntax categories; each name must also be a ChatMarkdownCodeColorRole.
 */
package com.elroren.feature.chat

enum class ChatMarkdownCodeTokenKind {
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
