package com.elroren.feature.settings

/**
 * Only ComingSoon changes behaviour, and it overrides the destination routing for the id.
 */
internal enum class SettingsRootQuickEntryAvailability {
    Available,
    ComingSoon
}
