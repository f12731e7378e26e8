/*
 * Optional Markdown features, including math and diagram rendering.
 */
package com.elroren.ui.components.markdown

enum class CozeMarkdownCapability {
    SafeRawHtml,
    RemoteImage,
    FileResource,
    InternalLink,
    InlineMath,
    BlockMath,
    Mermaid,
    ECharts
}
