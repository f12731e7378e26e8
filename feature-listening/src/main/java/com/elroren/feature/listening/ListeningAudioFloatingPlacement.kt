/*
 * By default it has no vertical offset (null) and is attached to the right.
 */
package com.elroren.feature.listening

internal data class ListeningAudioFloatingPlacement(
    val verticalOffsetPx: Float? = null,
    val attachedRight: Boolean = true,
)
