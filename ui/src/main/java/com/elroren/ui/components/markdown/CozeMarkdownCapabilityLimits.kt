package com.elroren.ui.components.markdown

/**
 * Markdown 能力处理前的复杂度边界，所有取值都必须大于 0。
 */
data class CozeMarkdownCapabilityLimits(
    /** 单份 Markdown 源文本最大长度（Char 计数）。 */
    val maxSourceCharacters: Int = 500_000,
    /** 单份 Markdown 最大节点数。 */
    val maxNodeCount: Int = 10_000,
    /** 单份 Markdown 最大嵌套深度。 */
    val maxNestingDepth: Int = 32,
    /** 启用可视化能力时源文本最大长度（Char 计数）。 */
    val maxVisualSourceCharacters: Int = 100_000,
    /** 启用可视化能力时最大节点数。 */
    val maxVisualNodeCount: Int = 2_000
) {
    /**
     * A zero or negative limit throws IllegalArgumentException at construction, so copy() with a
     * bad value fails too.
     */
    init {
        require(maxSourceCharacters > 0)
        require(maxNodeCount > 0)
        require(maxNestingDepth > 0)
        require(maxVisualSourceCharacters > 0)
        require(maxVisualNodeCount > 0)
    }
}
