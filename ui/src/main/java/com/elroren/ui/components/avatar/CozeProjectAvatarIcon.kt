/*
 * Enumerates the icons a project avatar can show.
 */
package com.elroren.ui.components.avatar

enum class CozeProjectAvatarIcon {
    MessageSquare,
    Clapperboard,
}
