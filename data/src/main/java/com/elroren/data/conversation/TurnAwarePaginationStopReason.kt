package com.elroren.data.conversation

/** Describes why turn-aware message pagination stopped. */
internal enum class TurnAwarePaginationStopReason {
    /**
     * Covers both a repeated request cursor and an already requested response cursor.
     */
    CursorCycle,
    NoProgress,
    PageLimit,
}
