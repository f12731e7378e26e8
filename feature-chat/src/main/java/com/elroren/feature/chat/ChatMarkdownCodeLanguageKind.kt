/*
 * Four code-block language categories: Regular, A2ui, Mermaid, Echarts.
 */
package com.elroren.feature.chat

enum class ChatMarkdownCodeLanguageKind {
  Regular,
  A2ui,
  Mermaid,
  Echarts,
}
