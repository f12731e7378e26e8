package com.elroren.feature.chat

internal data class ChatPlatformOverlayActions(
    val setExperienceSwitchBadgeVisible: ((Boolean) -> Unit)? = null
)
