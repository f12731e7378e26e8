package com.elroren.launcher

/**
 * Callers branch on these exact three modes.
 */
enum class TeamSeatEntryMode {
    Purchase,
    Details,
    Unavailable,
}
