/*
 * Names eight agent profile operation kinds, and declaration order fixes each ordinal.
 */
package com.elroren.feature.agent

enum class AgentProfileOperation {
    Avatar,
    Reconnect,
    ReconnectCheck,
    Pin,
    PermissionMode,
    Model,
    Dangerous,
    Delete,
}
