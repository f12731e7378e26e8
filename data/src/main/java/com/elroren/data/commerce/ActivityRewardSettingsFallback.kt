/*
 * Holds a settings-load failure's cause, whether a cached setting was used, and its phase label.
 */
package com.elroren.data.commerce

data class ActivityRewardSettingsFallback(
    val cause: Throwable,
    val usedCachedSetting: Boolean,
    val phase: String = "load_settings",
)
