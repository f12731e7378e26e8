/*
 * Holds an optional Boolean callback that defaults to null, so callers may leave it out.
 */
package com.elroren.feature.chat

data class ChatPlatformOverlayActions(
    val setExperienceSwitchBadgeVisible: ((Boolean) -> Unit)? = null
)
