/*
 * Result of a snap: the panel offset together with the edge it sits against.
 */
package com.elroren.feature.chat

internal data class ChatProcessFloatPlacement(
    val transform: ChatProcessFloatCoord,
    val side: ChatProcessFloatSide
)
