package com.elroren.feature.settings

/**
 * Each constant needs its own branch in settingsRootQuickEntryAction.
 */
internal enum class SettingsRootQuickEntryId {
    Device,
    Listening,
    Deployment,
    ConversationHistory
}
