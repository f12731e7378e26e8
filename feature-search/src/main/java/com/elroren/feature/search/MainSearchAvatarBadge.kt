/*
 * Enumerates three badge kinds that MainSearchAvatarPresentation pairs with its main avatar kind.
 */
package com.elroren.feature.search

enum class MainSearchAvatarBadge {
    None,
    MultiUser,
    AgentAvatar,
}
