/*
 * Lists eleven success-flow states, each carrying a fixed snake_case code string that is separate
 * from the constant's Kotlin name.
 */
package com.elroren.domain.commerce

enum class TeamSubscriptionSuccessMachineState(
    val code: String,
) {
    Idle("idle"),
    RefreshingExisting("refreshing_existing"),
    Creating("creating"),
    Timeout("timeout"),
    BackgroundPolling("background_polling"),
    Ready("ready"),
    BackgroundReady("background_ready"),
    Switching("switching"),
    SwitchError("switch_error"),
    KeptCurrent("kept_current"),
    Switched("switched"),
}
