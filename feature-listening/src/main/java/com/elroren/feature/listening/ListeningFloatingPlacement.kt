/*
 * Holds a floating element's optional vertical offset and which side it attaches to.
 */
package com.elroren.feature.listening

data class ListeningFloatingPlacement(
    val verticalOffsetPx: Float? = null,
    val attachedRight: Boolean = true,
)
