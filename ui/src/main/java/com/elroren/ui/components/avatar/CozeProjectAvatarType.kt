/*
 * Kinds of avatar; each one selects an icon.
 */
package com.elroren.ui.components.avatar

enum class CozeProjectAvatarType {
    Agent,
    Project,
    Video,
}
