/*
 * Enumerates four main avatar kinds, one held by each MainSearchAvatarPresentation.
 */
package com.elroren.feature.search

enum class MainSearchAvatarMain {
    AgentAvatar,
    ProjectIcon,
    VideoIcon,
    CodeIcon,
}
