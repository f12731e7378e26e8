/*
 * Names failed operations, each with a display message and a snake_case wire value.
 */
package com.elroren.feature.device

enum class DevicePlayerUiTechnicalOperation(
    val message: String,
    val wireValue: String,
) {
    SupportCheck("vePhone system requirements not satisfied", "support_check"),
    SdkError("Device error", "sdk_error"),
    Stop("Stop failed", "stop"),
}
