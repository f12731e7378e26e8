/*
 * Keeps this ImageView's scale type, and for matrix-based content scales its image matrix, in step
 * with a Compose ContentScale. The matrix is recomputed whenever the content scale, the drawable
 * or the view size changes, because all three feed the transform.
 */
package com.elroren.ui.image

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.ui.layout.ContentScale

internal class CozeAnimatedImageView(context: Context) : ImageView(context) {
  private var cozeContentScale: ContentScale = ContentScale.Fit

  fun setCozeContentScale(contentScale: ContentScale) {
    if (cozeContentScale == contentScale) return
    cozeContentScale = contentScale
    updateContentScaleMatrix()
  }

  override fun setImageDrawable(drawable: Drawable?) {
    super.setImageDrawable(drawable)
    updateContentScaleMatrix()
  }

  public override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    super.onSizeChanged(width, height, oldWidth, oldHeight)
    updateContentScaleMatrix()
  }

  private fun updateContentScaleMatrix() {
    scaleType = cozeContentScale.toImageViewScaleType()
    if (scaleType != ScaleType.MATRIX) return
    // Returns early without a drawable, or when the transform helper yields null; the previous
    // imageMatrix then stays unchanged.
    val drawable = drawable ?: return
    val transform = calculateAnimatedImageTransform(
      contentScale = cozeContentScale,
      drawableWidth = drawable.intrinsicWidth,
      drawableHeight = drawable.intrinsicHeight,
      viewWidth = width,
      viewHeight = height,
    ) ?: return

    // The scale is set first and the translation is applied after it, so the offsets are measured
    // in view pixels rather than drawable pixels.
    val matrix = Matrix().apply {
      setScale(transform.scale, transform.scale)
      postTranslate(transform.translationX, transform.translationY)
    }
    imageMatrix = matrix
  }
}
