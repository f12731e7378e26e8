/*
 * Screens a quick entry can open; settingsRootQuickEntryAction maps each entry id to one of these.
 */
package com.elroren.feature.settings

internal enum class SettingsRootQuickEntryDestination {
    DeviceManage,
    VoiceprintManage,
    Deployments,
    ConversationHistory
}
