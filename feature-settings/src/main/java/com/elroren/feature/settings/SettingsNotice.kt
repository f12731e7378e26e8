package com.elroren.feature.settings

/** A one-button notice the settings screens show in SettingsNoticeDialog. */
data class SettingsNotice(
    val title: String,
    val message: String,
)
