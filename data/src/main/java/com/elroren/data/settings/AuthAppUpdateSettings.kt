/*
 * App update prompt settings: version strings, popup flag, title, description and URL, all
 * nullable.
 */
package com.elroren.data.settings

data class AuthAppUpdateSettings(
    val lastAppVersion: String?,
    val minAppVersion: String?,
    val commitVersion: String?,
    val enableUpdatePopup: Boolean?,
    val updateTitle: String?,
    val updateDescription: String?,
    val updateUrl: String?
)
