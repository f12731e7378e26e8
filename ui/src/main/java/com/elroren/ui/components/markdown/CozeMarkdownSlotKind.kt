package com.elroren.ui.components.markdown

/** Kind of diagram slot and the capability needed to render it. */
enum class CozeMarkdownSlotKind(
  val requiredCapability: CozeMarkdownCapability,
) {
  /**
   * Each kind maps to exactly one capability, so every new kind must name one.
   */
  Mermaid(CozeMarkdownCapability.Mermaid),
  ECharts(CozeMarkdownCapability.ECharts),
}
