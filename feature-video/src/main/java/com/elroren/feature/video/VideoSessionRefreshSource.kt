/*
 * Lists refresh triggers, each paired with a fixed wireValue string.
 */
package com.elroren.feature.video

enum class VideoSessionRefreshSource(val wireValue: String) {
    Initial(wireValue = "effect"),
    ManualRetry(wireValue = "retry"),
    AppRecovery(wireValue = "useAppActive"),
}
