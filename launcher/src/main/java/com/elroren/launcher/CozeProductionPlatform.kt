package com.elroren.launcher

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
