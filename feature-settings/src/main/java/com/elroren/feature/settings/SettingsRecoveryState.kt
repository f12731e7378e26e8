/*
 * Groups three conditions about the settings host that recovery logic can check, and every flag
 * defaults to false.
 */
package com.elroren.feature.settings

data class SettingsRecoveryState(
    val isHostActive: Boolean = false,
    val isForeground: Boolean = false,
    val isNetworkAvailable: Boolean = false
)
