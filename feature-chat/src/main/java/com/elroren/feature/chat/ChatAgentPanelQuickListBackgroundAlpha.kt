/*
 * Holds three alpha values for the quick list background: start, middle and end.
 */
package com.elroren.feature.chat

data class ChatAgentPanelQuickListBackgroundAlpha(
    val start: Float,
    val middle: Float,
    val end: Float,
)
