/*
 * One text block: its text, optional heading level and inline styles.
 */
package com.elroren.feature.home

internal data class HomeCampaignMarkdownBlock(
    val text: String,
    val headingLevel: Int?,
    val inlineStyles: List<HomeCampaignInlineStyle>,
)
