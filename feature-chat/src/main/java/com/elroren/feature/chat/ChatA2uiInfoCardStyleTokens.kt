/*
 * Picks one ChatA2uiInfoCardColorToken each for an info card's header, border and marker.
 */
package com.elroren.feature.chat

internal data class ChatA2uiInfoCardStyleTokens(
    val header: ChatA2uiInfoCardColorToken,
    val border: ChatA2uiInfoCardColorToken,
    val marker: ChatA2uiInfoCardColorToken,
)
