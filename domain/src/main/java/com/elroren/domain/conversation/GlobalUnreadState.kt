package com.elroren.domain.conversation

/** Unread totals across all conversations; both counts start at 0. */
data class GlobalUnreadState(
    val unreadTotal: Int = 0,
    val atCount: Int = 0,
)
