/*
 * One named slice of storage usage, with its percent share and display color.
 */
package com.elroren.feature.files

import androidx.compose.ui.graphics.Color

internal data class StoragePart(
    val name: String,
    val percent: Float,
    val color: Color,
)
