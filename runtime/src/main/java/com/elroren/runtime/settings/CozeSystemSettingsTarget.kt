/*
 * Which system settings screen openSystemSettings is asked to open.
 */
package com.elroren.runtime.settings

public enum class CozeSystemSettingsTarget {
    App,
    Notification,
    Permission,
    Network,
}
