/*
 * Identifies each quick entry; its enum name also forms the entry's test tags.
 */
package com.elroren.feature.settings

enum class SettingsRootQuickEntryId {
    Device,
    Listening,
    Deployment,
    ConversationHistory
}
