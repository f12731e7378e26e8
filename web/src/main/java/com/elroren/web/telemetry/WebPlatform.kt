/*
 * Platforms a telemetry event can report, including a Test value.
 */
package com.elroren.web.telemetry

enum class WebPlatform {
    Android,
    Ios,
    Ohos,
    Test,
}
