/*
 * Holds one page of share targets, with a hasMore flag and an optional offset for the next page.
 */
package com.elroren.domain.listening

data class ListeningMinuteShareTargetPage(
    val items: List<ListeningMinuteShareTarget>,
    val hasMore: Boolean,
    val nextOffset: String? = null,
)
