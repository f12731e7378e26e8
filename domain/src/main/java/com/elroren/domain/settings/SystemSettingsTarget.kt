/*
 * Lists the four system settings areas a caller can target.
 */
package com.elroren.domain.settings

enum class SystemSettingsTarget {
    App,
    Notification,
    Permission,
    Network
}
