/*
 * Pairs a tag name with a start position and its inline style.
 */
package com.elroren.feature.home

internal data class HomeCampaignOpenTag(
    val name: String,
    val start: Int,
    val style: HomeCampaignInlineStyle,
)
