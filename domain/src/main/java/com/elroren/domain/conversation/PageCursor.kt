/*
 * Token for the next page and whether more exist; defaults mean none.
 */
package com.elroren.domain.conversation

data class PageCursor(
    val next: String? = null,
    val hasMore: Boolean = false,
)
