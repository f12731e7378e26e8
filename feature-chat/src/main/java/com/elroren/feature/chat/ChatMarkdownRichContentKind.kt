/*
 * Kinds of rich markdown content: inline or block formulas, Mermaid and ECharts diagrams.
 */
package com.elroren.feature.chat

enum class ChatMarkdownRichContentKind {
    FormulaInline,
    FormulaBlock,
    Mermaid,
    ECharts,
}
