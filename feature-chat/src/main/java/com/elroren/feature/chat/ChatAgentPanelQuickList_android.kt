package com.elroren.feature.chat

/**
 * Each alpha lies within 0..1, where 1 is fully opaque.
 */
internal val chatAgentPanelQuickListBackgroundAlpha: ChatAgentPanelQuickListBackgroundAlpha =
    ChatAgentPanelQuickListBackgroundAlpha(
        base = 0.34f,
        pressed = 0.94f,
        interactive = 0.99f,
    )
