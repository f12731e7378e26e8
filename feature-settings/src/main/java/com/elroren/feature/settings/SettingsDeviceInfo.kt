/*
 * Describes the device for settings; both flags are false unless set.
 */
package com.elroren.feature.settings

data class SettingsDeviceInfo(
    val modelName: String,
    val osName: String,
    val osVersion: String,
    val showOaid: Boolean = false,
    val isDebugBuild: Boolean = false,
)
