package com.elroren.feature.chat

import kotlin.math.abs

/**
 * Passed unchanged to chatAgentPanelQuickListGestureAction on every pointer event of a gesture.
 */
internal data class ChatAgentPanelQuickListGestureSpec(
    val horizontalThresholdPx: Float,
    val horizontalDominanceRatio: Float = 1.25f,
)

/**
 * The quick list sits at the end edge: a leftward swipe that starts in the right half opens it and
 * a rightward swipe closes it. Either must pass the threshold and be horizontal enough, its x move
 * at least horizontalDominanceRatio times its y move.
 */
internal fun chatAgentPanelQuickListGestureAction(
    containerWidth: Int,
    downX: Float,
    deltaX: Float,
    deltaY: Float,
    isQuickListOpen: Boolean,
    spec: ChatAgentPanelQuickListGestureSpec,
): ChatAgentPanelQuickListGestureAction {
    val horizontal = abs(deltaX) >= spec.horizontalThresholdPx &&
        abs(deltaX) >= abs(deltaY) * spec.horizontalDominanceRatio
    return when {
        !horizontal -> ChatAgentPanelQuickListGestureAction.None
        isQuickListOpen && deltaX > 0f -> ChatAgentPanelQuickListGestureAction.Close
        !isQuickListOpen && deltaX < 0f && downX >= containerWidth / 2f -> ChatAgentPanelQuickListGestureAction.Open
        else -> ChatAgentPanelQuickListGestureAction.None
    }
}

/**
 * While the quick list is closed, a move a child already consumed belongs to that child. An open
 * quick list keeps its close swipe even over children that scroll.
 */
internal fun chatAgentPanelQuickListShouldYieldToChild(
    isQuickListOpen: Boolean,
    isConsumed: Boolean,
): Boolean = isConsumed && !isQuickListOpen
