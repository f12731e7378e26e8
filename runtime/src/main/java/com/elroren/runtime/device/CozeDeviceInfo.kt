/*
 * Holds the platform plus device and app identifiers; every field except platform defaults to an
 * empty string.
 */
package com.elroren.runtime.device

data class CozeDeviceInfo(
    val platform: CozePlatform,
    val deviceId: String = "",
    val installId: String = "",
    val appVersionName: String = "",
    val appVersionCode: String = "",
    val appChannel: String = "",
    val model: String = "",
    val osVersion: String = "",
)
