/*
 * Rich content types, each paired with its wire string name.
 */
package com.elroren.web.android

enum class AndroidRichContentKind(val wireName: String) {
    FormulaInline("formula_inline"),
    FormulaBlock("formula_block"),
    Mermaid("mermaid"),
    ECharts("echarts"),
}
