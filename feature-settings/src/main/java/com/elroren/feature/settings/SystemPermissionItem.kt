/*
 * Holds one system-permission row: its title, confirm-dialog message and settings target to open.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.SystemSettingsTarget

data class SystemPermissionItem(
    val title: String,
    val confirmMessage: String,
    val target: SystemSettingsTarget,
)
