/*
 * Records a composable's drawing into a GraphicsLayer while still drawing it on screen, so the
 * shown image can later be exported. Attach modifier to the content. captureSource then checks the
 * tracked size, waits for fresh frames and turns the layer into a PNG data URL string.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class ChatImagePreviewWatermarkCaptureState(
  private val graphicsLayer: GraphicsLayer,
) {
  private var imageSize by mutableStateOf(IntSize.Zero)

  val modifier: Modifier = Modifier
    .onSizeChanged { imageSize = it }
    .drawWithContent {
      // The float draw size is rounded, and a zero-size draw skips recording and leaves the layer
      // unchanged.
      val recordSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
      if (recordSize.width > 0 && recordSize.height > 0) {
        graphicsLayer.record(recordSize) {
          this@drawWithContent.drawContent()
        }
        drawLayer(graphicsLayer)
      }
    }

  suspend fun captureSource(): String? {
    // Null until the content has been measured with a non-empty size.
    if (imageSize.width <= 0 || imageSize.height <= 0) return null
    // Wait two frames so the layer holds the latest drawn content.
    withFrameNanos {}
    withFrameNanos {}
    return chatImagePreviewPngDataUrl(encodeProjectInviteQrPosterPng(graphicsLayer.toImageBitmap()))
  }
}
