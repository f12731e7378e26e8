/*
 * Pairs an x and y float, used as the floating element's drag transform.
 */
package com.elroren.feature.chat

data class ChatProcessFloatCoord(
    val x: Float,
    val y: Float,
)
