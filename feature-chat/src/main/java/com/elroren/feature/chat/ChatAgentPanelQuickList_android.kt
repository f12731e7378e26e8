/*
 * Sets the quick list background's alpha at its start, middle and end, rising from 0.34 to 0.99.
 */
package com.elroren.feature.chat

internal val chatAgentPanelQuickListBackgroundAlpha: ChatAgentPanelQuickListBackgroundAlpha =
    ChatAgentPanelQuickListBackgroundAlpha(
        start = 0.34f,
        middle = 0.94f,
        end = 0.99f,
    )
