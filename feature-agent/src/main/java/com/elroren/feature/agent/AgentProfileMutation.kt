/*
 * Names eleven agent profile changes, and declaration order fixes each ordinal.
 */
package com.elroren.feature.agent

enum class AgentProfileMutation {
    EditProfile,
    UpdateAvatar,
    OpenResources,
    PinConversation,
    SetPermissionMode,
    SelectModel,
    Disconnect,
    Reconnect,
    Reset,
    Report,
    Delete,
}
