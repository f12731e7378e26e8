/*
 * Pairs a width and a height, both in density-independent pixels.
 */
package com.elroren.ui.components.uploader

import androidx.compose.ui.unit.Dp

internal data class UploaderContainerSize(
    val width: Dp,
    val height: Dp,
)
