package com.elroren.feature.home

/**
 * Group kind for home conversation list.
 */
enum class HomeConversationGroupKind {
    /**
     * Declaration order fixes ordinal values and the natural ordering used by compareTo.
     */
    Pinned,
    Agent,
    Project
}
