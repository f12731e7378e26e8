/*
 * Styling for one index range of home campaign text, where every style field is optional and
 * defaults to null or false.
 */
package com.elroren.feature.home

import kotlin.ranges.IntRange

data class HomeCampaignInlineStyle(
    val range: IntRange,
    val color: String? = null,
    val fontSizeSp: Float? = null,
    val fontWeight: HomeCampaignInlineWeight? = null,
    val serif: Boolean = false,
    val underline: Boolean = false,
)
