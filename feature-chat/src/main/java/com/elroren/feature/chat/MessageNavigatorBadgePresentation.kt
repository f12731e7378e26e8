/*
 * Describes a badge by its label text plus separate background and foreground color roles.
 */
package com.elroren.feature.chat

data class MessageNavigatorBadgePresentation(
    val label: String,
    val backgroundRole: MessageNavigatorColorRole,
    val foregroundRole: MessageNavigatorColorRole,
)
