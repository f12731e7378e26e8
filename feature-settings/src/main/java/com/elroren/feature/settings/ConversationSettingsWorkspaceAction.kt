/*
 * Names the two workspace actions, delete and leave.
 */
package com.elroren.feature.settings

enum class ConversationSettingsWorkspaceAction {
    Delete,
    Leave,
}
