package com.elroren.launcher

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Each logValue is a fixed lowercase tag, separate from the enum name.
 */
enum class CozeProductionPlatform(
    val logValue: String,
) {
    Android(logValue = "android"),
    Ios(logValue = "ios"),
    Ohos(logValue = "ohos"),
}

/** The platform the production app runs on; null outside the production app's composition. */
val LocalCozeProductionPlatform = staticCompositionLocalOf<CozeProductionPlatform?> { null }
