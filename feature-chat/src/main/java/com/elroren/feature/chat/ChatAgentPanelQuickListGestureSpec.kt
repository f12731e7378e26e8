package com.elroren.feature.chat

/**
 * Passed unchanged to chatAgentPanelQuickListGestureAction on every pointer event of a gesture.
 */
internal data class ChatAgentPanelQuickListGestureSpec(
    val horizontalThresholdPx: Float,
    val horizontalDominanceRatio: Float = 1.25f,
)
