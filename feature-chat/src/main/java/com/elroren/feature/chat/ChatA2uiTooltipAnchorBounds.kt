/*
 * Holds an anchor's four integer edges, with no check that left ≤ right or top ≤ bottom.
 */
package com.elroren.feature.chat

data class ChatA2uiTooltipAnchorBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
