package com.elroren.ui.components.markdown

/** Request value passed to diagram-slot renderers. */
data class CozeMarkdownSlotRequest(
  val nodeId: String,
  val kind: CozeMarkdownSlotKind,
  val source: String,
  val presentation: CozeMarkdownPresentation,
  val streamingState: CozeMarkdownStreamingState,
)
