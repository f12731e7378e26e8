package com.elroren.launcher

/**
 * Callers branch on these exact three modes.
 */
enum class TeamSeatEntryMode {
    Purchase,
    Details,
    Unavailable,
}

/** Team seats are bought in the app on Android; iOS and HarmonyOS show the seat details only. */
internal fun CozeProductionPlatform.teamSeatEntryMode(): TeamSeatEntryMode = when (this) {
    CozeProductionPlatform.Android -> TeamSeatEntryMode.Purchase
    CozeProductionPlatform.Ios, CozeProductionPlatform.Ohos -> TeamSeatEntryMode.Details
}
