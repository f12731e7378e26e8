/*
 * Holds one page of extension summaries, the total count and whether more pages follow.
 */
package com.elroren.domain.extension

data class ExtensionPage(
    val items: List<ExtensionSummary>,
    val total: Int,
    val hasMore: Boolean
)
