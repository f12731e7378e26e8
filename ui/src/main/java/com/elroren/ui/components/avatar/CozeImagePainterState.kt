/*
 * Bundles a nullable painter, a load phase, a retry callback and an optional pixel size.
 */
package com.elroren.ui.components.avatar

import androidx.compose.ui.graphics.painter.Painter

/**
 * This is a plain class rather than a data class, so instances compare by reference.
 */
class CozeImagePainterState(
    val painter: Painter?,
    val phase: CozeImagePainterLoadPhase,
    val retry: () -> Unit,
    val widthPx: Int? = null,
    val heightPx: Int? = null,
    val hasPreviousSuccess: Boolean = false,
)
