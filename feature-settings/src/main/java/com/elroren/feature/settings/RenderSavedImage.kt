/*
 * Returns renderClawImageWatermarkedPng's result for the bitmap drawn with the painter, or null
 * when the bitmap is null.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter

internal suspend fun renderSavedImage(
    bitmap: ImageBitmap?,
    exportWatermarkPainter: Painter
): String? {
    return bitmap?.let { renderClawImageWatermarkedPng(it, exportWatermarkPainter) }
}
